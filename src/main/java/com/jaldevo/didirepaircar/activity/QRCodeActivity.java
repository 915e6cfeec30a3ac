/*
 * Builds a promotion QR code for the logged-in user: the stored mobile number is appended to a
 * fixed login URL, and that text is encoded together with the app logo through EncodingHandler and
 * shown in the image view.
 */
package com.jaldevo.didirepaircar.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.jaldevo.didirepaircar.R;
import com.jaldevo.didirepaircar.utils.SharedPreferencesUtils;
import com.jaldevo.didirepaircar.zxing.EncodingHandler;

/**二维码生成页面*/
public class QRCodeActivity extends AppCompatActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;

    String mobile = "";
    private String url = "http://www.carservice.example/index.php?g=user&m=login&a=index&type=1&mobile=";
    Bitmap img;
    private String content = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        ButterKnife.bind(this);
        mobile = SharedPreferencesUtils.getString(this,"mobile","");
        // With no stored mobile the code encodes only the URL, ending in "mobile=".
        content = url + mobile;
        tvTitle.setText("推广二维码");
        Log.i("QRCodeActivity",content);
        createQR(content);//生成二维码
    }

    /**生成二维码*/
    private void createQR(String content){
        try {
            img = EncodingHandler.createCode(content,BitmapFactory.decodeResource(getResources(),R.mipmap.ic_logo), BarcodeFormat.QR_CODE);
        } catch (WriterException e) {
             e.printStackTrace();
        }
        // If encoding throws, img keeps its earlier value, which is null on the first run, so the
        // view then shows no bitmap.
        ivQrCode.setImageBitmap(img);
    }

    /**返回*/
    public void onBack(View view) {
        finish();
    }
}
