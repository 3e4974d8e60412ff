/*
 * Shows the available colour styles in a grid and saves the one the user taps through
 * QuotationManager. onCreate reads the saved style, builds one StyleVO per entry of the image and
 * name resource arrays, and marks the saved one as checked. Tapping a cell shows the style name,
 * moves the single checked flag to that cell and stores its id. mList is the shared model: the
 * adapter reads it for every cell, and setFlag rewrites all flags before refreshing the grid.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;

import java.util.ArrayList;
import java.util.List;

public class StyleSettingActivity extends BaseActivity
{
  /**
   * Style codes 0 to 5 match the values in ids.
   */
  public static final int COLORSTYLE_DEFAULT = 0;
  public static final int COLORSTYLE_CLASSICAL = 1;
  public static final int COLORSTYLE_MODERN = 2;
  public static final int COLORSTYLE_ELEGANCE = 3;
  public static final int COLORSTYLE_SOFTNESS = 4;
  public static final int COLORSTYLE_DIGNITY = 5;
  private GridView gvStyle;
  private List<StyleSettingActivity.StyleVO> mList = new ArrayList();
  private StyleAdapter adapter;
  private TextView tvTitle;
  private ImageView ivBack;
  /**
   * Maps grid position to style code; the values are 0 to 5, so position and code are equal.
   */
  private int[] ids = { 0, 1, 2, 
    3, 4, 5 };
  private int currentIndex = 0;
  private QuotationManager mQuotation;
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_style_setting);
    this.mQuotation = QuotationManager.getInstance();
    // The stored style is later used as a grid position in setFlag, so it must lie within 0 to
    // mList.size() - 1.
    this.currentIndex = this.mQuotation.getStyle(getApplicationContext());
    this.tvTitle = ((TextView)findViewById(R.id.title));
    this.tvTitle.setText(R.string.COLORSTYLE_title);
    this.gvStyle = ((GridView)findViewById(R.id.gvStyle));
    initData();
    this.adapter = new StyleAdapter();
    this.gvStyle.setAdapter(this.adapter);
    this.ivBack = ((ImageView)findViewById(R.id.iv_back));
    this.ivBack.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        StyleSettingActivity.this.finish();
      }
    });
    // Runs after initData and replaces its default check on item 0 with the saved style.
    this.adapter.setFlag(this.currentIndex);
  }
  
  private void initData()
  {
    TypedArray typedArray = getResources().obtainTypedArray(R.array.setstyledialog_img_array);
    String[] names = getResources().getStringArray(R.array.setstyledialog_name_array);
    // The image array's length drives the loop. The name array must have at least as many entries,
    // and ids limits it to six.
    for (int i = 0; i < typedArray.length(); i++)
    {
      StyleSettingActivity.StyleVO vo = new StyleSettingActivity.StyleVO();
      vo.setID(this.ids[i]);
      vo.setDrawable(typedArray.getDrawable(i));
      vo.setName(names[i]);
      if (i == 0) {
        vo.setFlag(true);
      } else {
        vo.setFlag(false);
      }
      this.mList.add(vo);
    }
    // Recycled only after every drawable has been read.
    typedArray.recycle();
  }
  
  public class StyleVO
  {
    private Drawable drawable;
    private String name;
    private boolean flag;
    private int id;
    
    public StyleVO() {}
    
    public int getID()
    {
      return this.id;
    }
    
    public void setID(int id)
    {
      this.id = id;
    }
    
    public String getName()
    {
      return this.name;
    }
    
    public void setName(String name)
    {
      this.name = name;
    }
    
    public Drawable getDrawable()
    {
      return this.drawable;
    }
    
    public void setDrawable(Drawable drawable)
    {
      this.drawable = drawable;
    }
    
    public boolean getFlag()
    {
      return this.flag;
    }
    
    public void setFlag(boolean flag)
    {
      this.flag = flag;
    }
  }
  
  private class StyleAdapter
    extends BaseAdapter
  {
    private StyleAdapter() {}
    
    public int getCount()
    {
      return StyleSettingActivity.this.mList.size();
    }
    
    public Object getItem(int position)
    {
      return StyleSettingActivity.this.mList.get(position);
    }
    
    public long getItemId(int position)
    {
      return position;
    }
    
    public View getView(final int position, View convertView, ViewGroup parent)
    {
      if (convertView == null) {
        convertView = StyleSettingActivity.this.getLayoutInflater().inflate(R.layout.item_style_setting, null);
      }
      ImageView ivIcon = (ImageView)convertView.findViewById(R.id.iv_icon);
      
      final CheckBox cbStyle = (CheckBox)convertView.findViewById(R.id.cb_style);
      // The checkbox ignores taps so clicks reach the cell's listener, which owns the checked
      // state.
      cbStyle.setClickable(false);
      final StyleSettingActivity.StyleVO vo = (StyleSettingActivity.StyleVO)StyleSettingActivity.this.mList.get(position);
      ivIcon.setImageDrawable(vo.getDrawable());
      cbStyle.setText(vo.getName());
      cbStyle.setChecked(vo.getFlag());
      convertView.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          Toast.makeText(StyleSettingActivity.this, vo.getName(), Toast.LENGTH_SHORT).show();
          cbStyle.setChecked(vo.getFlag());
          // Moves the checked mark to this cell and redraws the grid, then saves the style id
          // straight away with no confirmation step.
          StyleSettingActivity.StyleAdapter.this.setFlag(position);
          StyleSettingActivity.this.mQuotation.setStyle(StyleSettingActivity.this.getApplicationContext(), vo.getID());
        }
      });
      return convertView;
    }
    
    /**
     * Leaves exactly one entry flagged. For example, tapping position 3 clears all six flags, sets
     * entry 3, and notifyDataSetChanged redraws every checkbox.
     */
    private void setFlag(int position)
    {
      for (int i = 0; i < StyleSettingActivity.this.mList.size(); i++)
      {
        StyleSettingActivity.StyleVO no = (StyleSettingActivity.StyleVO)StyleSettingActivity.this.mList.get(i);
        no.setFlag(false);
        StyleSettingActivity.this.mList.set(i, no);
      }
      StyleSettingActivity.StyleVO vo = (StyleSettingActivity.StyleVO)StyleSettingActivity.this.mList.get(position);
      vo.setFlag(true);
      StyleSettingActivity.this.mList.set(position, vo);
      notifyDataSetChanged();
    }
  }
}
