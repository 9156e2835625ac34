/*
 * Binds a list of Mark objects to rows that show 1-based season and page numbers in a bold font
 * loaded from the "Font.ttf" asset. Tapping a row starts PartSelectionActivity with the Mark's
 * 0-based season and page as the "position" and "page" extras. Rows are recycled through a
 * ViewHolder kept in each view's tag. The list is held by reference, so a caller can swap it with
 * setData and then call notifyDataSetChanged to redraw.
 */
package com.ralmezo.tebesonati;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmezo.tebesonati.db.entity.Mark;

import java.util.ArrayList;
import java.util.List;

public class BookMarkAdapter extends BaseAdapter {
    Typeface fontY;
    int[] like = new int[10000];
    private boolean isExpand = false;
    List<Mark> data;
    private LayoutInflater l_Inflater;
    // called when adapter is initialized...
    public BookMarkAdapter(Context context, List<Mark> results) {
        data = results;
        mContext = context;
        l_Inflater = LayoutInflater.from(context);
        fontY = Typeface.createFromAsset(mContext.getAssets(),"Font.ttf");
    }
    private Context mContext;
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int pos) {
        return data.get(pos);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids are not stable if the list is replaced.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Mark mark = data.get(position);
        ViewHolder holder;
        if (convertView == null)
        {
            convertView = l_Inflater.inflate(R.layout.adapter_book_mark, null);
            holder = new ViewHolder();
            holder.season = convertView.findViewById(R.id.season);
            holder.page = convertView.findViewById(R.id.paging);
            holder.lay= convertView.findViewById(R.id.lay);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listener is set again on every bind so that a recycled row opens the Mark now at
        // this position, not the one the view was first built for.
        holder.lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i =new Intent(mContext,PartSelectionActivity.class);
                i.putExtra("position",mark.getSeason());
                i.putExtra("page",mark.getPage());
                // Required because the context may not be an Activity; BookMarkActivity passes the
                // application context, and starting an activity from a non-Activity context needs
                // a new task.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(i);
            }
        });
        // Stored indices are 0-based, so Mark(2, 5) is shown as season 3, page 6.
        holder.season.setText("فصل  "+(mark.getSeason()+1));
        holder.page.setText("صفحه "+(mark.getPage()+1));
        holder.season.setTypeface(fontY, Typeface.BOLD);
        holder.page.setTypeface(fontY, Typeface.BOLD);
        return convertView;
    }

    static class ViewHolder {
        TextView season;
        TextView page;
        LinearLayout lay;
    }

    /**
     * Only replaces the reference; the view updates after notifyDataSetChanged is called.
     */
    public void setData(ArrayList<Mark> list) {
        this.data = list;
    }

    public void notifyDataSetChanged(){
        super.notifyDataSetChanged();
    }
}
