// Stand-in for AMap's Inputtips, which needs AMap's servers: answers on the main thread with the
// places of the file whose name holds the keyword, in the query's city when city-limited.
package com.amap.api.services.help;

import android.content.Context;

import com.amap.api.services.core.Places;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        Places.post(new Runnable() {
            @Override
            public void run() {
                List<Tip> tips = new ArrayList<>();
                for (PoiItem p : Places.tips()) {
                    if (p.getTitle().contains(query.keyword)
                            && (!query.cityLimit || p.getCityName().startsWith(query.city))) {
                        tips.add(new Tip(p));
                    }
                }
                listener.onGetInputtips(tips, 1000);
            }
        });
    }
}
