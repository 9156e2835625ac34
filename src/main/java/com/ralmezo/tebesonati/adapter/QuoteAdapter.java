/*
 * ListView adapter for Quote rows. Each row shows the quote body, parsed as HTML and drawn bold in
 * a bundled font, next to a favourite icon. Tapping the icon toggles the favourite flag in memory
 * and through DataHeper. Rows are either cut to one line or fully expanded.
 */
package com.ralmezo.tebesonati.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmezo.tebesonati.R;
import com.ralmezo.tebesonati.db.DataHeper;
import com.ralmezo.tebesonati.db.entity.Quote;
import com.ralmezo.tebesonati.utils.WriteLog;

import java.util.ArrayList;
import java.util.List;

public class QuoteAdapter extends BaseAdapter {

    private Context mContext;
    private List<Quote> data;
    private LayoutInflater l_Inflater;
    private boolean isExpand = false;
    OnClickCheckBoxListener onClickCheckBoxListener;
    /**
     * Per-position toggle state, indexed by list position, so it covers positions 0 to 9999.
     */
    int[] like = new int[10000];
    DataHeper db;
    Typeface fontY;

    public QuoteAdapter(Context context, List<Quote> data,DataHeper db) {
        this.data = data;
        this.mContext = context;
        this.l_Inflater = LayoutInflater.from(context);
        this.db = db;
        // The font is loaded from assets once per adapter rather than once per row.
        fontY = Typeface.createFromAsset(mContext.getAssets(), "Font.ttf");
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int pos) {
        return data.get(pos);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final Quote quote = data.get(position);
        final ViewHolder holder;
        // Recycled rows reuse their ViewHolder instead of looking up views again.
        if (view == null) {
            view = l_Inflater.inflate(R.layout.quote_index_body, null);
            holder = new ViewHolder(); 
            holder.quote = view.findViewById(R.id.qi_content);
            holder.fav = view.findViewById(R.id.qi_fav_cbx);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (quote.getIs_favourist() == 1){
            holder.fav.setBackgroundResource(R.drawable.fav2);
        }
        else if (quote.getIs_favourist() == 0){
            holder.fav.setBackgroundResource(R.drawable.fav1);
        }
         // like[position] is only ever raised to 1 here; it falls back to 0 only in the click
         // handler or when setData replaces the array.
         if (quote.getIs_favourist() == 1) {
             holder.fav.setBackgroundResource(R.drawable.fav2);
             like[position] = 1;
         }
        holder.fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The toggle reads like[] rather than the quote's flag. For a favourite, like is
                // 1, so a tap clears it, calls updateDB(false, id) and shows the "removed" toast.
                if (like[position] == 1) {
                    like[position] = 0;
                    data.get(position).setIs_favourist(0);
                    holder.fav.setBackgroundResource(R.drawable.fav1);
                    db.updateDB(false,quote.getId());
                    Toast.makeText(mContext, "از علاقه مندی ها حذف شد...", Toast.LENGTH_SHORT).show();
                } else {
                    like[position] = 1;
                    data.get(position).setIs_favourist(1);
                    holder.fav.setBackgroundResource(R.drawable.fav2);
                    db.updateDB(true,quote.getId());
                    Toast.makeText(mContext, "به علاقه مندی ها افزوده شد...", Toast.LENGTH_SHORT).show();
                }
            }
        });
        WriteLog.d("QuoteAdapter", "is expand = " + isExpand);
        // Collapsed rows show one line ending in an ellipsis; expanded rows have no line limit.
        if (!isExpand){
            holder.quote.setMaxLines(1);
            holder.quote.setEllipsize(TextUtils.TruncateAt.END);
        }
        else {
            holder.quote.setMaxLines(Integer.MAX_VALUE);
            holder.quote.setEllipsize(null);
        }
        holder.quote.setText(Html.fromHtml(quote.getBody()));
        holder.quote.setTypeface(fontY, Typeface.BOLD);
        return view;
    }

    static class ViewHolder {
        TextView quote;
        ImageView fav;
    }

    /**
     * Replaces the list and clears all toggle state; it does not notify the list to redraw.
     */
    public void setData(ArrayList<Quote> poems) {
        this.data = poems;
        this.like = new int[10000];
    }

    public void setExpand(boolean isExpand) {
        // Takes effect on the next getView call for each row.
        this.isExpand = isExpand;
    }
    public boolean isExpand(){
        return isExpand;
    }
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
    public void setOnClickCheckBoxListener(OnClickCheckBoxListener onClickCheckBoxListener){
        this.onClickCheckBoxListener = onClickCheckBoxListener;
    }
    public interface OnClickCheckBoxListener{
        void OnClick(View view, Quote quote, int pos);
    }
}
