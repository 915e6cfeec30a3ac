/*
 * Shows the user's stored invitation code one character per box. onCreate reads the code from
 * shared preferences under "invitationCode", which LoginActivity writes after a successful login.
 * It fills six TextViews only when the code is exactly six characters long.
 */
package com.jaldevo.didirepaircar.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevo.didirepaircar.R;
import com.jaldevo.didirepaircar.utils.SharedPreferencesUtils;

/**
 * 邀请好友
 */
public class InvitingFriendsActivity extends AppCompatActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_one)
    TextView tvOne;
    @BindView(R.id.tv_two)
    TextView tvTwo;
    @BindView(R.id.tv_three)
    TextView tvThree;
    @BindView(R.id.tv_four)
    TextView tvFour;
    @BindView(R.id.tv_five)
    TextView tvFive;
    @BindView(R.id.tv_six)
    TextView tvSix;
    @BindView(R.id.tv_text)
    TextView tvText;

    /**
     * Defaults to empty when nothing is stored, which leaves all six boxes with their layout text.
     */
    private String invitCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inviting_friends);
        ButterKnife.bind(this);

        invitCode = SharedPreferencesUtils.getString(this, "invitationCode", "");

        tvTitle.setText(getResources().getString(R.string.invitation_friend));

        // Any other length, such as five or seven characters, skips the split entirely. For
        // "A1B2C3" the boxes get A, 1, B, 2, C and 3.
        if (invitCode.length() == 6) {
            String one = invitCode.substring(0, 1);
            String two = invitCode.substring(1, 2);
            String three = invitCode.substring(2, 3);
            String four = invitCode.substring(3, 4);
            String five = invitCode.substring(4, 5);
            // length() - 1 is 5 here, so this is the same as substring(5, 6).
            String six = invitCode.substring(invitCode.length() - 1, invitCode.length());

            tvOne.setText(one);
            tvTwo.setText(two);
            tvThree.setText(three);
            tvFour.setText(four);
            tvFive.setText(five);
            tvSix.setText(six);
        }
    }

    public void onBack(View view) {
        finish();
    }
}
