package cn.pelrodor.ai.chat.impl;

public final class R {
  public static final class drawable {
    public static int audio_tip = 2131230962;

    public static int chat_voice_call_hang_up_icon = 2131231075;

    public static int rounded_corners_bg = 2131231856;

    public static int vioce_call_listening_ic = 2131231948;

    public static int voice_call_interrupt_ic = 2131231949;
  }

  public static final class layout {
    public static int chat_video_call_fragment = 2131558462;
  }

  public static final class id {

    public static int cameraActionsContainer = 2131362052;

    public static int iv_audio_bg = 2131362499;

    public static int iv_logo = 2131362527;

    public static int iv_logo_txt = 2131362528;

    public static int iv_status = 2131362543;

    public static int iv_stop = 2131362544;

    public static int iv_stop_video = 2131362545;

    public static int iv_wave_listening = 2131362550;

    public static int iv_wave_speaking = 2131362551;

    public static int ll_action = 2131362585;

    public static int ll_display_listening = 2131362591;

    public static int ll_display_speaking = 2131362592;

    public static int localSurfaceContainer = 2131362608;

    public static int pb_loading = 2131362767;

    public static int space = 2131363047;

    public static int space_middle = 2131363051;

    public static int space_middle2 = 2131363052;

    public static int topBar = 2131363194;

    public static int tv_title = 2131363369;

    public static int v_dark_bg = 2131363416;

    public static int videoContainer = 2131363428;

    public static int waveView = 2131363455;

  }
}
