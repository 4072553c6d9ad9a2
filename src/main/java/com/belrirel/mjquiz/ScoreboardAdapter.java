/*
 * Feeds a ListView from a list of ScoreboardModel entries, one row per entry in list order.
 * getView inflates list_row_scoreboard only when no recycled row is offered, then fills the name,
 * rank and score texts and loads the profile picture with Glide. The list passed in is kept by
 * reference, so changes to it appear after notifyDataSetChanged.
 */
package com.belrirel.mjquiz;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ScoreboardAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private List<ScoreboardModel> _mScoreboard;
    private Context context;


    public ScoreboardAdapter(Activity activity, List<ScoreboardModel> mScoreboard) {
        this.activity = activity;
        this._mScoreboard = mScoreboard;
        // Glide is later given this application context, not the activity.
        this.context=activity.getApplicationContext();
    }

    @Override
    public int getCount() {
        return _mScoreboard.size();
    }

    @Override
    public Object getItem(int location) {
        return _mScoreboard.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The inflater is fetched on the first getView and then reused.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_row_scoreboard, null);

        // Views are looked up by id on every call, because no holder caches them.
        TextView tvUserName = convertView.findViewById(R.id.id_tv_usernameall);
        TextView tvUserRank = convertView.findViewById(R.id.id_tv_userrankall);
        TextView tvUserScore = convertView.findViewById(R.id.id_tv_userscoreall);
        CircleImageView imgvUserProPc = convertView.findViewById(R.id.id_imgv_userprofpicall);

        ScoreboardModel m = _mScoreboard.get(position);


        tvUserName.setText(m.getName());
        tvUserRank.setText(String.valueOf(m.getRank()));
        tvUserScore.setText(String.valueOf(m.getScore()));

            Glide.with(context)
                    .load(m.getProfileurl())
                    .into(imgvUserProPc);



        return convertView;
    }



}
