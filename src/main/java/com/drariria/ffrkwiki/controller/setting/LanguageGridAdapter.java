/*
 * Feeds a grid of language choices: each cell shows a flag image and a language name taken from a
 * LanguageGridItem in the supplied list, with a vertical color gradient painted on the name text.
 * Cells are recycled through a view holder stored in the view's tag.
 */
package com.drariria.ffrkwiki.controller.setting;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drariria.ffrkwiki.R;

import java.util.List;

public class LanguageGridAdapter extends BaseAdapter {

  private List<LanguageGridItem> data;
  private LayoutInflater mLayoutInflater;

  public LanguageGridAdapter(Context context, List<LanguageGridItem> data) {
    this.data = data;
    mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
  public View getView(int position, View convertView, ViewGroup parent) {
    LanguageGridItem language = data.get(position);
    LanguageGridViewHolder lgViewHolder;
    // Reuses convertView when the grid offers one; its tag holds the holder made when it was first
    // inflated, so only fresh views pay for findViewById and the shader setup.
    if (convertView == null) {
      convertView = mLayoutInflater.inflate(R.layout.view_language_grid_item, null);
      lgViewHolder = new LanguageGridViewHolder(convertView);
      convertView.setTag(lgViewHolder);
    } else {
      lgViewHolder = (LanguageGridViewHolder) convertView.getTag();
    }

    lgViewHolder.ivFlagIcon.setImageResource(language.getFlagIconResourceId());
    lgViewHolder.tvLanguage.setText(language.getLanguage());
    return convertView;
  }

  class LanguageGridViewHolder {
    private ImageView ivFlagIcon;
    private TextView tvLanguage;

    LanguageGridViewHolder(View root) {
      ivFlagIcon = (ImageView) root.findViewById(R.id.iv_icon);
      tvLanguage = (TextView) root.findViewById(R.id.tv_title);
      // The gradient runs from y 0 to y 20 in the text paint's pixels, from the first color to
      // dark_blue; CLAMP keeps dark_blue for any text drawn below 20.
      Shader textShader=new LinearGradient(0, 0, 0, 20,
          new int[]{0xFF00FF00,tvLanguage.getResources().getColor(R.color.dark_blue)},
          new float[]{0, 1}, Shader.TileMode.CLAMP);
      tvLanguage.getPaint().setShader(textShader);
    }
  }

}
