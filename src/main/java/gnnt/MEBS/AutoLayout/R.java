package gnnt.MEBS.AutoLayout;

public final class R { 
  private R() {}

  public static final class string {
    public static final int app_name = 0x7f0e0050; 
    private string() {}
  }
  public static final class id {
    public static final int id_tag_autolayout_margin = 0x7f080142;
    public static final int id_tag_autolayout_padding = 0x7f080143;
    public static final int id_tag_autolayout_size = 0x7f080144;
    public static final int id_tag_autolayout_textsize = 0x7f080145;
    private id() {}
  }
  public static final class styleable {
     
    public static final int MetroLayout_metro_divider = 0;
    public static final int AutoLayout_Layout_layout_auto_baseheight = 0;
    public static final int AutoLayout_Layout_layout_auto_basewidth = 1;
    public static final int MetroLayout[] = { R.attr.metro_divider };
     
    public static final int AutoLayout_Layout[] = { R.attr.layout_auto_baseheight,
        R.attr.layout_auto_basewidth };
    private styleable() {}
  }
  public static final class attr {
    public static final int metro_divider = 0x7f0300cf;
    public static final int layout_auto_baseheight = 0x7f0300b3;
    public static final int layout_auto_basewidth = 0x7f0300b4;
    private attr() {}
  }
}
