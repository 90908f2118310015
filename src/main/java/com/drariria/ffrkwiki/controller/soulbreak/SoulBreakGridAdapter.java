/*
 * Supplies grid cells for a list of soul breaks, each cell an icon over a caption. The caption
 * depends on the sort property index, which is reread from preferences on every
 * notifyDataSetChanged. Callers therefore change the list or the sort setting and then call
 * notifyDataSetChanged to redraw with the new caption. Icons are requested per cell from
 * ServiceManager by soul break id.
 */
package com.drariria.ffrkwiki.controller.soulbreak;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drariria.ffrkwiki.R;
import com.drariria.ffrkwiki.model.SoulBreak;
import com.drariria.ffrkwiki.network.ServiceManager;
import com.drariria.ffrkwiki.util.Config;
import com.drariria.ffrkwiki.util.PreferenceHelper;

import java.util.List;

public class SoulBreakGridAdapter extends BaseAdapter {
  private static final String TAG = "SoulBreakGridAdapter";

  protected List<SoulBreak> mSoulBreaks;
  protected LayoutInflater mInflater;
  private int mSortPropIndex = Config.SORT_NAME;

  public SoulBreakGridAdapter(Context context, List<SoulBreak> soulBreaks) {
    mInflater = LayoutInflater.from(context);
    mSoulBreaks = soulBreaks;
  }

  @Override
  public int getCount() {
    // A null list counts as empty, so the grid can show before data arrives; getItem and getView
    // still need a non-null list.
    return mSoulBreaks == null ? 0 : mSoulBreaks.size();
  }

  @Override
  public Object getItem(int position) {
    return mSoulBreaks.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View root = convertView;
    ItemViewHolder itemViewHolder;
    if (root == null) {
      root = mInflater.inflate(R.layout.view_common_grid_item, parent, false);
      itemViewHolder = new ItemViewHolder(root);

      // Background and scale type are set only when the cell is inflated, because recycled cells
      // keep them.
      itemViewHolder.ivIcon.setBackgroundResource(R.drawable.ic_sb_bg);
      itemViewHolder.ivIcon.setScaleType(ImageView.ScaleType.FIT_XY);

      root.setTag(itemViewHolder);
    } else {
      itemViewHolder = (ItemViewHolder) root.getTag();
    }

    final SoulBreak soulBreak = mSoulBreaks.get(position);
    itemViewHolder.tvInfo.setText(getAddedInfo(soulBreak));

    // Clears the image first so a recycled cell does not keep the previous soul break's icon until
    // ServiceManager sets the icon for this id.
    itemViewHolder.ivIcon.setImageResource(android.R.color.transparent);
    ServiceManager.getSoulBreakIcon(soulBreak.getId(), itemViewHolder.ivIcon);
    return root;
  }

  @Override
  public void notifyDataSetChanged() {
    // The sort choice is read here rather than in getView, so one preference read serves a whole
    // redraw; the name index is the fallback when nothing is stored.
    mSortPropIndex = PreferenceHelper.getSortPropertyIndex("soul_break_sort_prop", Config.SORT_NAME);
    super.notifyDataSetChanged();
  }

  /**
   * Index 14 shows the soul gauge. Any other index, including 1, shows the name with the "&#39;"
   * entity turned into an apostrophe.
   */
  private String getAddedInfo(SoulBreak soulBreak) {
    String addedInfo;
    switch (mSortPropIndex) {
      case Config.SORT_GAUGE://soul gauge
        addedInfo = soulBreak.getSoulGauge();
        break;
      case Config.SORT_NAME://name
      default:
        addedInfo = soulBreak.getName().replace("&#39;", "'");
    }
    return addedInfo;
  }

  /*
  The ViewHolder pattern take of idea of caching the view & data and prevents the need of
   looking up the input data and view for each item in the ListView again and again
    */
  private class ItemViewHolder {
    ImageView ivIcon;
    TextView tvInfo;

    ItemViewHolder(View root) {
      ivIcon = (ImageView) root.findViewById(R.id.iv_icon);
      tvInfo = (TextView) root.findViewById(R.id.tv_title);
    }
  }
}
