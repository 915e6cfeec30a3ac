/*
 * Loads car brands from the server grouped by letter and shows them as a list of letters, each row
 * holding its own list of brands that the user ticks on and off. The fetch fills two parallel
 * lists: the sorted letters in letter_list, and in list_all the brands under the letter at the
 * same index. Both adapters read those lists, and the check flag on each brand bean is the only
 * selection state. The confirm button gets its listener only after a successful load. It joins the
 * checked names and ids with commas and returns them to the caller under result code 103.
 */
package com.jaldevo.didirepaircar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevo.didirepaircar.R;
import com.jaldevo.didirepaircar.model.RepairCarBrandBean1;
import com.jaldevo.didirepaircar.utils.ToastUtils;
import com.jaldevo.didirepaircar.utils.ViewUtils;
import com.jaldevo.didirepaircar.view.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarBrandSelectorActivity extends AppCompatActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.listView)
    ListView listView;
    private Context mContext = this;

    /**
     * Sorted letter keys from the response; index i here matches index i of list_all, and the
     * outer adapter uses this list for its row count.
     */
    ArrayList<String> letter_list = new ArrayList<>();
    /**
     * One brand list per letter, in the same order as letter_list, so list_all.get(i) holds the
     * brands shown under letter_list.get(i).
     */
    List<List<RepairCarBrandBean1>> list_all = new ArrayList<>();
    ListviewAdapter lv_adapter;
    /**
     * Comma-joined ids of the checked brands, built in the confirm handler in the same order as
     * carBrand.
     */
    private String carBrandId="";
    /**
     * Comma-joined names of the checked brands; an empty value on confirm means nothing is chosen.
     */
    private String carBrand ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_brand_selector);
        ButterKnife.bind(this);
        tvTitle.setText("选择汽车品牌");
        tvSure.setText(getResources().getString(R.string.sure));
        initData();
    }

    public void onBack(View view) {
        finish();
    }

    private void initData() {
        // The loading dialog is cancelled in onError, and in onResponse only when the body is
        // non-null.
        ViewUtils.createLoadingDialog((Activity) mContext);
        OkHttpUtils.get().url("http://www.service-host.example/Api/Public/Main/?service=Center.BrandInfo").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ViewUtils.cancelLoadingDialog();
                ToastUtils.showToast(mContext,getResources().getString(R.string.request_server_fail));
            }

            @Override
            public void onResponse(String response, int id) {
                if (response!=null){
                    ViewUtils.cancelLoadingDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.getInt("msgcode");
                        // Any other msgcode leaves both lists empty and tvSure without a click
                        // listener, so confirming does nothing.
                        if (code == 0) {
                            JSONObject job = jsonObject.optJSONObject("data");
                            Iterator<String> keys = job.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                letter_list.add(key);
                            }
                            //进行排序
                            Collections.sort(letter_list);
                            for (int i = 0; i < letter_list.size(); i++) {
                                //根据key把对应的数组vlaue取出来
                                JSONArray array = job.optJSONArray(letter_list.get(i));
                                List<RepairCarBrandBean1> brand_list = new ArrayList<>();
                                for (int j = 0; j < array.length(); j++) {
                                    JSONObject brand_jsonObject = array.optJSONObject(j);
                                    String brand_id = brand_jsonObject.optString("brand_id");
                                    String brand_name = brand_jsonObject.optString("brand_name");
                                    String brand_letter = brand_jsonObject.optString("brand_letter");
                                    String brand_logo = brand_jsonObject.optString("brand_logo");
                                    // The bean keeps the check flag that the brand rows toggle and
                                    // the confirm handler reads.
                                    RepairCarBrandBean1  brandBean = new RepairCarBrandBean1(brand_id,brand_name,brand_letter,brand_logo);
                                    brand_list.add(brandBean);
                                }
                                // Added in the same loop order as letter_list, which keeps the two
                                // lists aligned.
                                list_all.add(brand_list);
                            }
                            // The adapter is set only after both lists are filled, so the first
                            // layout already sees every group.
                            lv_adapter = new ListviewAdapter();
                            listView.setAdapter(lv_adapter);
                            tvSure.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Walks every letter group and every brand within it, so the
                                    // returned names and ids follow the display order.
                                    if (list_all.size()>0){
                                        List<String> names = new ArrayList<>();
                                        List<String> ids = new ArrayList<>();
                                        for (int i=0;i<list_all.size();i++){
                                            for (int j = 0;j<list_all.get(i).size();j++){
                                                boolean check = list_all.get(i).get(j).isCheck();
                                                if (check){
                                                    names.add(list_all.get(i).get(j).getBrand_name());
                                                    ids.add(list_all.get(i).get(j).getBrand_id());
                                                }
                                            }
                                        }
                                        if (names.size()>0){
                                            StringBuffer buffer = new StringBuffer();
                                            for (int i=0;i<names.size();i++){
                                                buffer.append(names.get(i)+",");
                                            }
                                            // Drops the trailing comma, for example names A1 and
                                            // B2 give "A1,B2," and then "A1,B2".
                                            carBrand = buffer.substring(0, buffer.length() - 1);
                                            StringBuffer buffer1 = new StringBuffer();
                                            for (int i = 0;i<ids.size();i++){
                                                buffer1.append(ids.get(i)+",");
                                            }
                                            carBrandId = buffer1.substring(0, buffer1.length() - 1);
                                        }
                                    }

                                    // Empty means no brand was checked, either on this click or
                                    // any earlier one.
                                    if (carBrand.equals("")){
                                        ToastUtils.showToast(mContext,getResources().getString(R.string.select_carBrand));
                                    }else {
                                        Intent intent = new Intent();
                                        intent.putExtra("carBrand", carBrand);
                                        intent.putExtra("carBrandId", carBrandId);
                                        // The caller reads the "carBrand" and "carBrandId" extras
                                        // under result code 103.
                                        setResult(103, intent);
                                        finish();
                                    }
                                }
                            });

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                    }
                }
            }
        });
    }

    //字母listview的适配器
    class ListviewAdapter extends BaseAdapter {
        /**
         * Replaced on each getView call, so it holds the adapter of the row built most recently,
         * which is not always the row the user tapped.
         */
        BrandListViewAdapter brand_adapter;

        @Override
        public int getCount() {
            return letter_list.size();
        }

        @Override
        public Object getItem(int position) {
            return letter_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Attr_lv_holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_item_letter, null);
                holder = new Attr_lv_holder();
                holder.tv_letter = convertView.findViewById(R.id.tv_letter);
                holder.lv_brand = convertView.findViewById(R.id.brand_listView);
                convertView.setTag(holder);
            } else {
                holder = (Attr_lv_holder) convertView.getTag();
            }
            holder.tv_letter.setText(letter_list.get(position));
            // A new inner adapter wraps the same bean list held in list_all, so flags toggled
            // through it show up in any later redraw.
            brand_adapter = new BrandListViewAdapter(list_all.get(position));
            holder.lv_brand.setAdapter(brand_adapter);

            /**
             * 给品牌的listView设置item的点击事件,把对应item的bool值取反，以便于设置对应item的背景,然后，更新BrandlistView和LetterListView，就可以在UI上看到效果
             */
            holder.lv_brand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                    // position is the outer letter row, captured as final; i is the brand's index
                    // within that letter's list.
                    RepairCarBrandBean1 bean = list_all.get(position).get(i);
                    boolean isSelect = bean.isCheck();
                    // Flips the flag, so a second tap on the same brand unticks it.
                    if (isSelect == false) {
                        bean.setCheck(true);
                    } else {
                        bean.setCheck(false);
                    }
                    brand_adapter.notifyDataSetChanged();
                    // Refreshing the outer list rebuilds every visible row with a new inner
                    // adapter, which redraws the tapped brand with its new flag.
                    lv_adapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }

        class Attr_lv_holder {
            TextView tv_letter;
            MyListView lv_brand;
        }
    }

    //品牌listview的适配器
    class BrandListViewAdapter extends BaseAdapter {

        /**
         * The same list object stored in list_all, kept by reference, so changes to bean flags are
         * shared with the confirm handler.
         */
        List<RepairCarBrandBean1> data;

        public BrandListViewAdapter(List<RepairCarBrandBean1> data) {
            super();
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Gv_attr_holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_item_car_brand, null);
                holder = new Gv_attr_holder();
                holder.name = convertView.findViewById(R.id.tv_name);
                holder.ivCheck = convertView.findViewById(R.id.iv_check);
                convertView.setTag(holder);
            } else {
                holder = (Gv_attr_holder) convertView.getTag();
            }
            holder.name.setText(data.get(position).getBrand_name());
            boolean check = data.get(position).isCheck();
            // Both branches set a background, so a recycled row never keeps the icon of the brand
            // it showed before.
            if (check) {
                holder.ivCheck.setBackgroundResource(R.mipmap.icon_check);
            } else {
                holder.ivCheck.setBackgroundResource(R.mipmap.icon_not_check);
            }
            return convertView;
        }

        class Gv_attr_holder {
            TextView name;
            ImageView ivCheck;
        }

    }

}
