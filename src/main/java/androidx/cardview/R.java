package androidx.cardview;

public final class R {
  private R() {}

  public static final class attr {
    public static final int cardBackgroundColor = 2130968684;

    public static final int cardCornerRadius = 2130968685;

    public static final int cardElevation = 2130968686;

    public static final int cardMaxElevation = 2130968688;

    public static final int cardPreventCornerOverlap = 2130968689;

    public static final int cardUseCompatPadding = 2130968692;

    public static final int cardViewStyle = 2130968693;

    public static final int contentPadding = 2130968759;

    public static final int contentPaddingBottom = 2130968760;

    public static final int contentPaddingLeft = 2130968761;

    public static final int contentPaddingRight = 2130968762;

    public static final int contentPaddingTop = 2130968763;

    private attr() {}
  }

  public static final class color {
    public static final int cardview_dark_background = 2131099718;

    public static final int cardview_light_background = 2131099719;

    public static final int cardview_shadow_end_color = 2131099720;

    public static final int cardview_shadow_start_color = 2131099721;

    private color() {}
  }

  public static final class dimen {
    public static final int cardview_compat_inset_shadow = 2131165289;

    public static final int cardview_default_elevation = 2131165290;

    public static final int cardview_default_radius = 2131165291;

    private dimen() {}
  }

  public static final class style {
    public static final int Base_CardView = 2131755028;

    public static final int CardView = 2131755232;

    public static final int CardView_Dark = 2131755233;

    public static final int CardView_Light = 2131755234;

    private style() {}
  }

  public static final class styleable {
    public static final int CardView_android_minHeight = 1;

    public static final int CardView_android_minWidth = 0;

    public static final int CardView_cardBackgroundColor = 2;

    public static final int CardView_cardCornerRadius = 3;

    public static final int CardView_cardElevation = 4;

    public static final int CardView_cardMaxElevation = 5;

    public static final int CardView_cardPreventCornerOverlap = 6;

    public static final int CardView_cardUseCompatPadding = 7;

    public static final int CardView_contentPadding = 8;

    public static final int CardView_contentPaddingBottom = 9;

    public static final int CardView_contentPaddingLeft = 10;

    public static final int CardView_contentPaddingRight = 11;

    public static final int CardView_contentPaddingTop = 12;

    public static final int[] CardView = {
      0x101013f, 0x1010140, 0x7f04006c, 0x7f04006d, 0x7f04006e, 0x7f040070, 0x7f040071, 0x7f040074,
      0x7f0400b7, 0x7f0400b8, 0x7f0400b9, 0x7f0400ba, 0x7f0400bb
    };

    private styleable() {}
  }
}
