/*
 * Draws each category row from a list shared with its caller, adding a lock icon and a score line
 * read from the AppConfig.PREF_LEVELS preferences. Row state is keyed by category id with the same
 * LEVEL_<id>_ISLOCKED and LEVEL_<id>_SCORE names CategoryActivity uses, so the screen and the tap
 * handler agree on which levels are locked.
 */
package com.belrirel.mjquiz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Held by reference, so changes to the caller's list appear after notifyDataSetChanged.
     */
    private List<CategoryModel> _mListCategory;
    private Context context;

    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    public CategoryAdapter(Activity activity, List<CategoryModel> mListCategory, Context context) {
        this.activity = activity;
        this.context = context;
        this._mListCategory = mListCategory;
    }

    @Override
    public int getCount() {
        return _mListCategory.size();
    }

    @Override
    public Object getItem(int location) {
        return _mListCategory.get(location);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, not category ids.
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The inflater and image loader are fetched only when first needed.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row is reused and only a new one is inflated, but its child views are looked
        // up again on every call.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_category_row, null);

        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();

        TextView tvTitle = convertView.findViewById(R.id.id_tv_title);
        TextView tvSubTitle = convertView.findViewById(R.id.id_tv_subtitle);
        TextView tvSeriesNo = convertView.findViewById(R.id.id_tv_seriesNo);
        TextView tvScore = convertView.findViewById(R.id.id_tv_scorecount);
        ImageView imgLocked = convertView.findViewById(R.id.id_imgvw_isLocked);

        pref = context.getSharedPreferences(AppConfig.PREF_LEVELS, Context.MODE_PRIVATE);

        CategoryModel cm = _mListCategory.get(position);

        String cKEY = "LEVEL_" + cm.getId() + "_ISLOCKED";
        // Missing keys default to unlocked and a score of 0.
        boolean isLocked = pref.getBoolean(cKEY, false);

        String cKEYSCORE = "LEVEL_" + cm.getId() + "_SCORE";
        int score = pref.getInt(cKEYSCORE, 0);


        if (isLocked) {
            imgLocked.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space, so locked and unlocked rows line up.
            imgLocked.setVisibility(View.INVISIBLE);
        }

        tvSeriesNo.setText(cm.getSeriesNo() + ".");
        tvTitle.setText(cm.getName());

        Log.d("lock score - ", cKEYSCORE + " - " + score);
        // The score is shown against the category's question limit: a stored score of 7 with a
        // limit of 10 gives "7 / 10".
        tvScore.setText(String.valueOf(score) + " / " + cm.getQuestionlimit());

        return convertView;
    }

}
