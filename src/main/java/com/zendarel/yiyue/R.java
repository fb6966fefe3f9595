package com.zendarel.yiyue;

public final class R {
	public static final class anim {
		public static final int dlg_bottom_down = 0x7f040000;
		public static final int dlg_bottom_up = 0x7f040001;
		public static final int hide_down = 0x7f040002;
		public static final int hide_up = 0x7f040003;
		public static final int top_tabpageindicator_hide_anim = 0x7f040004;
		public static final int top_tabpageindicator_show_anim = 0x7f040005;
	}
	
	public static final class attr {

		public static final int allRound = 0x7f010004;

		public static final int centered = 0x7f010015;

		public static final int dtlCollapseOffset = 0x7f01000f;

		public static final int dtlDragContentView = 0x7f010013;

		public static final int dtlOpen = 0x7f010011;

		public static final int dtlOverDrag = 0x7f010010;

		public static final int dtlTopView = 0x7f010012;

		public static final int hasBottomLine = 0x7f010003;

		public static final int label = 0x7f010000;

		public static final int onlyBottomRound = 0x7f010006;

		public static final int onlyTopRound = 0x7f010005;

		public static final int riv_border_color = 0x7f010009;

		public static final int riv_border_width = 0x7f010008;

		public static final int riv_corner_radius = 0x7f010007;

		public static final int riv_mutate_background = 0x7f01000a;

		public static final int riv_oval = 0x7f01000b;

		public static final int riv_tile_mode = 0x7f01000c;

		public static final int riv_tile_mode_x = 0x7f01000d;

		public static final int riv_tile_mode_y = 0x7f01000e;

		public static final int selectedColor = 0x7f010016;

		public static final int showAccessory = 0x7f010002;
		public static final int strokeWidth = 0x7f010017;
		public static final int unselectedColor = 0x7f010018;

		public static final int value = 0x7f010001;

		public static final int vpiTabPageIndicatorStyle = 0x7f010014;
	}

	public static final class color {
		public static final int aliceblue = 0x7f06005a;
		public static final int antiquewhite = 0x7f060050;
		public static final int aqua = 0x7f0600af;
		public static final int aquamarine = 0x7f060090;
		public static final int azure = 0x7f060058;
		public static final int beige = 0x7f060055;
		public static final int bg_game_riv_border_color = 0x7f06000f;
		public static final int bg_menu = 0x7f060025;
		public static final int bisque = 0x7f06003b;
		public static final int black = 0x7f0600be;
		public static final int blanchedalmond = 0x7f060039;
		public static final int blue = 0x7f0600ba;
		public static final int blueviolet = 0x7f060089;
		public static final int brown = 0x7f06007e;
		public static final int bt_grey_normal = 0x7f060026;
		
		public static final int bt_grey_press = 0x7f060027;
		public static final int bt_normal = 0x7f060028;
		public static final int bt_press = 0x7f060029;
		
		public static final int burlywood = 0x7f060062;
		public static final int burnt_orange = 0x7f0600bf;
		public static final int cadetblue = 0x7f06009e;
		public static final int chartreuse = 0x7f060091;
		public static final int chocolate = 0x7f06006d;
		public static final int cl_b_transparent = 0x7f060015;
		public static final int cl_bg_home_buttom_normal = 0x7f06001d;
		public static final int cl_bg_more = 0x7f06001e;
		public static final int cl_black = 0x7f060014;
		public static final int cl_black_level3 = 0x7f060011;
		public static final int cl_black_tran_level5 = 0x7f060010;
		public static final int cl_font_home_buttom_selected = 0x7f06001c;
		public static final int cl_font_login_register_normal = 0x7f060021;
		public static final int cl_font_more_black = 0x7f060020;
		public static final int cl_font_more_gray = 0x7f06001f;
		public static final int cl_home_title_font_normal = 0x7f06001a;
		public static final int cl_home_title_font_selected = 0x7f06001b;
		public static final int cl_red = 0x7f060017;
		public static final int cl_seekbar_bg = 0x7f060023;
		public static final int cl_seekbar_progress = 0x7f060024;
		public static final int cl_w_transparent = 0x7f060016;
		public static final int cl_white = 0x7f060013;
		public static final int coral = 0x7f060045;
		public static final int cornflowerblue = 0x7f06009d;
		public static final int cornsilk = 0x7f060035;
		public static final int crimson = 0x7f060065;
		public static final int cyan = 0x7f0600b0;
		public static final int darkblue = 0x7f0600bc;
		public static final int darkcyan = 0x7f0600b6;
		public static final int darkgoldenrod = 0x7f060075;
		public static final int darkgray = 0x7f06007c;
		public static final int darkgreen = 0x7f0600b9;
		public static final int darkgrey = 0x7f06007d;
		public static final int darkkhaki = 0x7f060072;
		public static final int darkmagenta = 0x7f060087;
		public static final int darkolivegreen = 0x7f06009f;
		public static final int darkorange = 0x7f060044;
		public static final int darkorchid = 0x7f060080;
		public static final int darkred = 0x7f060088;
		public static final int darksalmon = 0x7f06005f;
		public static final int darkseagreen = 0x7f060085;
		public static final int darkslateblue = 0x7f0600a2;
		public static final int darkslategray = 0x7f0600a8;
		public static final int darkslategrey = 0x7f0600a9;
		public static final int darkturquoise = 0x7f0600b4;
		public static final int darkviolet = 0x7f060082;
		public static final int deeppink = 0x7f060049;
		public static final int deepskyblue = 0x7f0600b5;
		public static final int dimgray = 0x7f06009a;
		public static final int dimgrey = 0x7f06009b;
		public static final int dodgerblue = 0x7f0600ad;
		public static final int firebrick = 0x7f060076;
		public static final int floralwhite = 0x7f060033;
		public static final int forestgreen = 0x7f0600ab;
		public static final int fuchsia = 0x7f06004a;
		public static final int gainsboro = 0x7f060064;
		public static final int ghostwhite = 0x7f060052;
		public static final int gold = 0x7f06003f;
		public static final int goldenrod = 0x7f060067;
		public static final int gray = 0x7f06002a;
		public static final int green = 0x7f0600b8;
		public static final int greenyellow = 0x7f06007a;
		public static final int grey = 0x7f06008c;
		public static final int head_riv_border_color = 0x7f06000d;
		public static final int head_riv_border_color_2 = 0x7f06000e;
		public static final int hint_list_item = 0x7f06002d;
		public static final int honeydew = 0x7f060059;
		public static final int hotpink = 0x7f060046;
		public static final int indianred = 0x7f06006f;
		public static final int indigo = 0x7f0600a0;
		public static final int ivory = 0x7f06002f;
		public static final int khaki = 0x7f06005b;
		public static final int lavender = 0x7f060060;
		public static final int lavenderblush = 0x7f060037;
		public static final int lawngreen = 0x7f060092;
		public static final int lemonchiffon = 0x7f060034;
		public static final int lightblue = 0x7f06007b;
		public static final int lightcoral = 0x7f06005c;
		public static final int lightcyan = 0x7f060061;
		public static final int lightgoldenrodyellow = 0x7f06004e;
		public static final int lightgray = 0x7f06006a;
		public static final int lightgreen = 0x7f060084;
		public static final int lightgrey = 0x7f06006b;
		public static final int lightpink = 0x7f060041;
		public static final int lightsalmon = 0x7f060043;
		public static final int lightseagreen = 0x7f0600ac;
		public static final int lightskyblue = 0x7f06008a;
		public static final int lightslategray = 0x7f060094;
		public static final int lightslategrey = 0x7f060095;
		public static final int lightsteelblue = 0x7f060078;
		public static final int lightyellow = 0x7f060030;
		public static final int lime = 0x7f0600b2;
		public static final int limegreen = 0x7f0600a7;
		public static final int linen = 0x7f06004f;
		public static final int magenta = 0x7f06004b;
		public static final int main_color = 0x7f060000;

		public static final int main_color_bg = 0x7f060007;
		public static final int main_color_bg_top = 0x7f060008;
		public static final int main_color_bg_top_pressed = 0x7f060009;
		public static final int main_color_dark_level1 = 0x7f060002;
		public static final int main_color_dark_level2 = 0x7f060003;
		public static final int main_color_dark_level2_press = 0x7f060004;
		public static final int main_color_divide = 0x7f06000a;
		public static final int main_color_orange = 0x7f060006;
		public static final int main_color_pressed = 0x7f060001;
		public static final int main_color_red = 0x7f060005;
		public static final int main_color_tran1 = 0x7f060012;
		public static final int main_color_white = 0x7f06000b;
		public static final int main_color_white_press = 0x7f06000c;
		public static final int maroon = 0x7f06008f;
		public static final int mediumaquamarine = 0x7f06009c;
		public static final int mediumblue = 0x7f0600bb;
		public static final int mediumorchid = 0x7f060074;
		public static final int mediumpurple = 0x7f060083;
		public static final int mediumseagreen = 0x7f0600a6;
		public static final int mediumslateblue = 0x7f060093;
		public static final int mediumspringgreen = 0x7f0600b3;
		public static final int mediumturquoise = 0x7f0600a1;
		public static final int mediumvioletred = 0x7f060070;
		public static final int midnightblue = 0x7f0600ae;
		public static final int mintcream = 0x7f060053;
		public static final int mistyrose = 0x7f06003a;
		public static final int moccasin = 0x7f06003c;
		public static final int navajowhite = 0x7f06003d;
		public static final int navy = 0x7f0600bd;
		public static final int oldlace = 0x7f06004d;
		public static final int olive = 0x7f06008d;
		public static final int olivedrab = 0x7f060098;
		public static final int orange = 0x7f060042;
		public static final int orangered = 0x7f060048;
		public static final int orchid = 0x7f060068;
		public static final int palegoldenrod = 0x7f06005d;

		public static final int palegreen = 0x7f060081;

		public static final int paleturquoise = 0x7f060079;

		public static final int palevioletred = 0x7f060066;

		public static final int papayawhip = 0x7f060038;

		public static final int peachpuff = 0x7f06003e;

		public static final int peru = 0x7f06006e;

		public static final int pink = 0x7f060040;

		public static final int plum = 0x7f060063;

		public static final int powderblue = 0x7f060077;

		public static final int purple = 0x7f06008e;

		public static final int red = 0x7f06004c;

		public static final int rosybrown = 0x7f060073;

		public static final int royalblue = 0x7f0600a4;

		public static final int saddlebrown = 0x7f060086;

		public static final int salmon = 0x7f060051;

		public static final int sandybrown = 0x7f060057;

		public static final int seagreen = 0x7f0600aa;

		public static final int seashell = 0x7f060036;

		public static final int send_white_bg = 0x7f06002b;

		public static final int share_dialog_text_color_selector = 0x7f0600cc;

		public static final int share_text_press_color = 0x7f06002c;

		public static final int sienna = 0x7f06007f;

		public static final int silver = 0x7f060071;

		public static final int skyblue = 0x7f06008b;

		public static final int slateblue = 0x7f060099;

		public static final int slategray = 0x7f060096;

		public static final int slategrey = 0x7f060097;

		public static final int snow = 0x7f060032;

		public static final int springgreen = 0x7f0600b1;

		public static final int steelblue = 0x7f0600a3;

		public static final int tan = 0x7f06006c;

		public static final int teal = 0x7f0600b7;

		public static final int text_cl_like_checked = 0x7f0600c1;

		public static final int text_cl_like_normal = 0x7f0600c0;

		public static final int thistle = 0x7f060069;

		public static final int tomato = 0x7f060047;

		public static final int top_navigation_bar = 0x7f060018;

		public static final int top_tabIndicator_text_normal_color = 0x7f060019;

		public static final int transparent = 0x7f060022;

		public static final int turquoise = 0x7f0600a5;

		public static final int umeng_fb_color_btn_normal = 0x7f0600c3;

		public static final int umeng_fb_color_btn_pressed = 0x7f0600c2;

		public static final int violet = 0x7f06005e;

		public static final int vpi__background_holo_dark = 0x7f0600c4;

		public static final int vpi__background_holo_light = 0x7f0600c5;

		public static final int vpi__bright_foreground_disabled_holo_dark = 0x7f0600c8;

		public static final int vpi__bright_foreground_disabled_holo_light = 0x7f0600c9;

		public static final int vpi__bright_foreground_holo_dark = 0x7f0600c6;

		public static final int vpi__bright_foreground_holo_light = 0x7f0600c7;

		public static final int vpi__bright_foreground_inverse_holo_dark = 0x7f0600ca;

		public static final int vpi__bright_foreground_inverse_holo_light = 0x7f0600cb;

		public static final int vpi__dark_theme = 0x7f0600cd;

		public static final int vpi__light_theme = 0x7f0600ce;

		public static final int wheat = 0x7f060056;

		public static final int white = 0x7f06002e;

		public static final int whitesmoke = 0x7f060054;

		public static final int yellow = 0x7f060031;
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f07000f;

		public static final int activity_vertical_margin = 0x7f070010;

		public static final int bt_large_height = 0x7f070017;

		public static final int carousel_image_shadow_height = 0x7f070013;

		public static final int carousel_label_height = 0x7f070012;

		public static final int divider_width = 0x7f070018;

		public static final int main_game_bgicon_height = 0x7f07000c;

		public static final int main_game_icon_size = 0x7f07000d;

		public static final int main_game_icon_small_size = 0x7f07000e;

		public static final int main_head_size = 0x7f070009;

		public static final int main_head_size_large1 = 0x7f07000a;

		public static final int main_head_size_large2 = 0x7f07000b;

		public static final int main_height_divider_level1 = 0x7f070008;

		public static final int main_margin_right_left = 0x7f070001;

		public static final int main_margin_top = 0x7f070000;

		public static final int main_textsize_level10 = 0x7f070002;

		public static final int main_textsize_level12 = 0x7f070003;

		public static final int main_textsize_level14 = 0x7f070004;

		public static final int main_textsize_level16 = 0x7f070005;

		public static final int main_textsize_level18 = 0x7f070006;

		public static final int main_textsize_level20 = 0x7f070007;

		public static final int tab_item_height = 0x7f070014;

		public static final int table_cell_corner_radius = 0x7f070015;

		public static final int tabwidgt_height = 0x7f070016;

		public static final int toptabpageindicator_height = 0x7f070011;
	}

	public static final class drawable {
		public static final int bg_comment_input = 0x7f020000;

		public static final int bg_common_button_selector = 0x7f020001;

		public static final int bg_corner_grey_sharp = 0x7f020002;

		public static final int bg_corner_item_comment_self_sharp = 0x7f020003;

		public static final int bg_corner_item_comment_sharp = 0x7f020004;

		public static final int bg_home_buttom_selector = 0x7f020005;

		public static final int bg_item_game_normal = 0x7f0200dd;

		public static final int bg_item_game_press = 0x7f0200de;

		public static final int bg_item_game_selector = 0x7f020006;

		public static final int bg_migu_red = 0x7f020007;

		public static final int bg_migu_white = 0x7f020008;

		public static final int bg_pinner_tabs_checked = 0x7f020009;

		public static final int bg_support_selector = 0x7f02000a;

		public static final int bg_supported_selector = 0x7f02000b;

		public static final int bg_toast = 0x7f02000c;

		public static final int bg_top = 0x7f02000d;

		public static final int bg_video_sharp = 0x7f02000e;

		public static final int blank_bg = 0x7f02000f;

		public static final int bt_attention_game_selector = 0x7f020010;

		public static final int bt_bg_notice_dlg_btn_neg = 0x7f020011;

		public static final int bt_bg_notice_dlg_btn_pos = 0x7f020012;

		public static final int bt_corner_blue_normal_sharp = 0x7f020013;

		public static final int bt_corner_blue_press_sharp = 0x7f020014;

		public static final int bt_corner_blue_selector = 0x7f020015;

		public static final int bt_corner_grey_normal_sharp = 0x7f020016;

		public static final int bt_corner_grey_nostroke_normal_sharp = 0x7f020017;

		public static final int bt_corner_grey_nostroke_press_sharp = 0x7f020018;

		public static final int bt_corner_grey_nostroke_selector = 0x7f020019;

		public static final int bt_corner_grey_press_sharp = 0x7f02001a;

		public static final int bt_corner_grey_selector = 0x7f02001b;

		public static final int btn_bg_orange_selector = 0x7f02001c;

		public static final int btn_changescreen_tolandscape = 0x7f02001d;

		public static final int btn_changescreen_tovertical = 0x7f02001e;

		public static final int btn_home_bottom_game = 0x7f02001f;

		public static final int btn_home_bottom_game_sel = 0x7f020020;

		public static final int btn_home_bottom_more = 0x7f020021;

		public static final int btn_home_bottom_more_sel = 0x7f020022;

		public static final int btn_home_bottom_user = 0x7f020023;

		public static final int btn_home_bottom_user_sel = 0x7f020024;

		public static final int btn_home_bottom_video = 0x7f020025;

		public static final int btn_home_bottom_video_sel = 0x7f020026;

		public static final int btn_home_buttom_account_selector = 0x7f020027;

		public static final int btn_home_buttom_game_selector = 0x7f020028;

		public static final int btn_home_buttom_more_selector = 0x7f020029;

		public static final int btn_home_buttom_video_selector = 0x7f02002a;

		public static final int btn_home_font_style = 0x7f02002b;

		public static final int btn_love = 0x7f02002c;

		public static final int btn_play = 0x7f02002d;

		public static final int btn_player_pause = 0x7f02002e;

		public static final int btn_progress_bar_loading = 0x7f02002f;

		public static final int btn_progress_bar_loading_layer_list = 0x7f020030;

		public static final int btn_qq_bg = 0x7f020031;

		public static final int btn_qzone_forward_bg = 0x7f020032;

		public static final int btn_share = 0x7f020033;

		public static final int btn_share_selector = 0x7f020034;

		public static final int btn_sina_bg = 0x7f020035;

		public static final int btn_video = 0x7f020036;

		public static final int btn_wxfriend_bg = 0x7f020037;

		public static final int btn_wxgroup_bg = 0x7f020038;

		public static final int cell_bg_black_bottom_round = 0x7f020039;

		public static final int cell_bg_down = 0x7f02003a;

		public static final int cell_bg_down_bottom_round = 0x7f02003b;

		public static final int cell_bg_down_no_round = 0x7f02003c;

		public static final int cell_bg_down_top_round = 0x7f02003d;

		public static final int cell_bg_white = 0x7f02003e;

		public static final int cell_bg_white_bottom_round = 0x7f02003f;

		public static final int cell_bg_white_bottom_round_selector = 0x7f020040;

		public static final int cell_bg_white_no_round = 0x7f020041;

		public static final int cell_bg_white_no_round_selector = 0x7f020042;

		public static final int cell_bg_white_selector = 0x7f020043;

		public static final int cell_bg_white_top_round = 0x7f020044;

		public static final int cell_bg_white_top_round_selector = 0x7f020045;

		public static final int cl_bg_default_buttom_normal = 0x7f0200d9;

		public static final int cl_bg_default_buttom_selected = 0x7f0200da;

		public static final int cl_black = 0x7f0200d6;

		public static final int common_border_dark_l2_selector = 0x7f020046;

		public static final int common_border_main_selector = 0x7f020047;

		public static final int common_stroke_dark_l2_selector = 0x7f020048;
		public static final int common_stroke_main_selector = 0x7f020049;

		public static final int common_textcolor_dark_l2_selector = 0x7f02004a;

		public static final int common_textcolor_main_selector = 0x7f02004b;

		public static final int common_textcolor_white_selector = 0x7f02004c;

		public static final int cr_arrow_right = 0x7f02004d;

		public static final int cr_thumb = 0x7f02004e;

		public static final int custom_tab_indicator_textcolor = 0x7f02004f;

		public static final int d_transparent = 0x7f0200db;

		public static final int dialog_cornerall_sharp = 0x7f020050;

		public static final int dialog_share_count_bg = 0x7f020051;

		public static final int divider_horizontal = 0x7f020052;

		public static final int edit_bg = 0x7f020053;

		public static final int edit_image_btn_bg_normal = 0x7f020054;

		public static final int edit_image_btn_bg_pressed = 0x7f020055;

		public static final int edit_pic_buttom_bg = 0x7f020056;

		public static final int edit_pic_buttom_line_bg = 0x7f020057;

		public static final int edit_pic_rote_image = 0x7f020058;

		public static final int edit_pic_rote_image_pressed = 0x7f020059;

		public static final int edit_pic_rote_imageview_bg_set = 0x7f02005a;

		public static final int exit_btn_normal = 0x7f02005b;

		public static final int exit_btn_press = 0x7f02005c;

		public static final int f5_toast_bg = 0x7f02005d;

		public static final int gray = 0x7f0200dc;

		public static final int ic_comment_count = 0x7f02005e;

		public static final int ic_comments_split = 0x7f02005f;

		public static final int ic_comments_top = 0x7f020060;

		public static final int ic_default_head = 0x7f020061;

		public static final int ic_game_attention_cancel_selector = 0x7f020062;

		public static final int ic_game_attention_selector = 0x7f020063;

		public static final int ic_game_divider_selector = 0x7f020064;

		public static final int ic_game_download_selector = 0x7f020065;

		public static final int ic_gender_boy = 0x7f020066;

		public static final int ic_gender_girl = 0x7f020067;

		public static final int ic_home_divider_selector = 0x7f020068;

		public static final int ic_like_count = 0x7f020069;

		public static final int ic_player_slider_thumb = 0x7f02006a;

		public static final int ic_playtimes = 0x7f02006b;

		public static final int ic_praise = 0x7f02006c;

		public static final int ic_praise_yes = 0x7f02006d;

		public static final int ic_right_more = 0x7f02006e;

		public static final int icon_attention_game = 0x7f02006f;

		public static final int icon_game_attention = 0x7f020070;

		public static final int icon_game_attention_cancel = 0x7f020071;

		public static final int icon_game_attention_cancel_press = 0x7f020072;

		public static final int icon_game_attention_press = 0x7f020073;

		public static final int icon_game_download = 0x7f020074;

		public static final int icon_game_download_press = 0x7f020075;

		public static final int icon_head_back = 0x7f020076;

		public static final int icon_seekbar_bg = 0x7f020077;

		public static final int icon_seekbar_progress = 0x7f020078;

		public static final int logo = 0x7f020079;

		public static final int mgc_btn_favour_no = 0x7f02007a;

		public static final int mgc_btn_favour_yes = 0x7f02007b;

		public static final int mgc_grey_triangle = 0x7f02007c;

		public static final int mgc_grey_triangle_left = 0x7f02007d;

		public static final int mgc_grey_triangle_right = 0x7f02007e;

		public static final int mgyy_qrcode = 0x7f02007f;

		public static final int mm_trans = 0x7f020080;

		public static final int pinner_tabs_bg_selector = 0x7f020081;

		public static final int pinner_tabs_textcolor = 0x7f020082;

		public static final int progress_bar_drawable = 0x7f020083;

		public static final int progress_bar_icon = 0x7f020084;

		public static final int qone_normal = 0x7f020085;

		public static final int qq_normal = 0x7f020086;

		public static final int qq_pressed = 0x7f020087;

		public static final int qzone_forward_normal = 0x7f020088;

		public static final int qzone_forward_pressed = 0x7f020089;

		public static final int shape_bg_home_button_normal = 0x7f02008a;

		public static final int shape_bg_home_button_selected = 0x7f02008b;

		public static final int shape_bg_support_normal = 0x7f02008c;

		public static final int shape_bg_support_selected = 0x7f02008d;

		public static final int shape_bg_supported_normal = 0x7f02008e;

		public static final int shape_bg_supported_selected = 0x7f02008f;

		public static final int shape_game_divider_selected = 0x7f020090;

		public static final int shape_home_divider_normal = 0x7f020091;

		public static final int shape_home_divider_selected = 0x7f020092;

		public static final int sina_normal = 0x7f020093;

		public static final int sina_pressed = 0x7f020094;

		public static final int small_button = 0x7f020095;

		public static final int small_button_bg1 = 0x7f020096;

		public static final int small_button_bg2 = 0x7f020097;

		public static final int sound_line = 0x7f020098;

		public static final int sound_line1 = 0x7f020099;

		public static final int thumbnail_video = 0x7f0200df;

		public static final int tran = 0x7f0200d7;

		public static final int tran_level30 = 0x7f0200d8;

		public static final int umeng_common_gradient_green = 0x7f02009a;

		public static final int umeng_common_gradient_orange = 0x7f02009b;

		public static final int umeng_common_gradient_red = 0x7f02009c;

		public static final int umeng_fb_arrow_right = 0x7f02009d;

		public static final int umeng_fb_back_normal = 0x7f02009e;

		public static final int umeng_fb_back_selected = 0x7f02009f;

		public static final int umeng_fb_back_selector = 0x7f0200a0;

		public static final int umeng_fb_bar_bg = 0x7f0200a1;

		public static final int umeng_fb_btn_bg_selector = 0x7f0200a2;

		public static final int umeng_fb_conversation_bg = 0x7f0200a3;

		public static final int umeng_fb_gradient_green = 0x7f0200a4;

		public static final int umeng_fb_gradient_orange = 0x7f0200a5;

		public static final int umeng_fb_gray_frame = 0x7f0200a6;

		public static final int umeng_fb_list_item = 0x7f0200a7;

		public static final int umeng_fb_list_item_pressed = 0x7f0200a8;

		public static final int umeng_fb_list_item_selector = 0x7f0200a9;

		public static final int umeng_fb_logo = 0x7f0200aa;

		public static final int umeng_fb_point_new = 0x7f0200ab;

		public static final int umeng_fb_point_normal = 0x7f0200ac;

		public static final int umeng_fb_reply_left_bg = 0x7f0200ad;

		public static final int umeng_fb_reply_right_bg = 0x7f0200ae;

		public static final int umeng_fb_see_list_normal = 0x7f0200af;

		public static final int umeng_fb_see_list_pressed = 0x7f0200b0;

		public static final int umeng_fb_see_list_selector = 0x7f0200b1;

		public static final int umeng_fb_statusbar_icon = 0x7f0200b2;

		public static final int umeng_fb_submit_selector = 0x7f0200b3;

		public static final int umeng_fb_tick_normal = 0x7f0200b4;

		public static final int umeng_fb_tick_selected = 0x7f0200b5;

		public static final int umeng_fb_tick_selector = 0x7f0200b6;

		public static final int umeng_fb_top_banner = 0x7f0200b7;

		public static final int umeng_fb_user_bubble = 0x7f0200b8;

		public static final int umeng_fb_write_normal = 0x7f0200b9;

		public static final int umeng_fb_write_pressed = 0x7f0200ba;

		public static final int umeng_fb_write_selector = 0x7f0200bb;

		public static final int umeng_update_btn_check_off_focused_holo_light = 0x7f0200bc;

		public static final int umeng_update_btn_check_off_holo_light = 0x7f0200bd;

		public static final int umeng_update_btn_check_off_pressed_holo_light = 0x7f0200be;

		public static final int umeng_update_btn_check_on_focused_holo_light = 0x7f0200bf;

		public static final int umeng_update_btn_check_on_holo_light = 0x7f0200c0;

		public static final int umeng_update_btn_check_on_pressed_holo_light = 0x7f0200c1;

		public static final int umeng_update_button_cancel_bg_focused = 0x7f0200c2;

		public static final int umeng_update_button_cancel_bg_normal = 0x7f0200c3;

		public static final int umeng_update_button_cancel_bg_selector = 0x7f0200c4;

		public static final int umeng_update_button_cancel_bg_tap = 0x7f0200c5;

		public static final int umeng_update_button_check_selector = 0x7f0200c6;

		public static final int umeng_update_button_close_bg_selector = 0x7f0200c7;

		public static final int umeng_update_button_ok_bg_focused = 0x7f0200c8;

		public static final int umeng_update_button_ok_bg_normal = 0x7f0200c9;

		public static final int umeng_update_button_ok_bg_selector = 0x7f0200ca;

		public static final int umeng_update_button_ok_bg_tap = 0x7f0200cb;

		public static final int umeng_update_close_bg_normal = 0x7f0200cc;

		public static final int umeng_update_close_bg_tap = 0x7f0200cd;

		public static final int umeng_update_dialog_bg = 0x7f0200ce;

		public static final int umeng_update_title_bg = 0x7f0200cf;

		public static final int umeng_update_wifi_disable = 0x7f0200d0;

		public static final int wxfriend_normal = 0x7f0200d1;

		public static final int wxfriend_pressed = 0x7f0200d2;

		public static final int wxgroup_normal = 0x7f0200d3;

		public static final int wxgroup_pressed = 0x7f0200d4;

		public static final int xlistview_arrow = 0x7f0200d5;
	}

	public static final class fraction {

		public static final int tab_height_screen_percentage = 0x7f080000;
	}

	public static final class id {
		public static final int action_settings = 0x7f0b00e3;

		public static final int aiv_game_bg = 0x7f0b0079;

		public static final int aiv_game_logo = 0x7f0b007f;

		public static final int aiv_portrait = 0x7f0b0062;

		public static final int aiv_portrait1 = 0x7f0b0094;

		public static final int aiv_video_cover = 0x7f0b00c5;

		public static final int black_header_view = 0x7f0b00d6;

		public static final int btnMGCNoticeDlgNegative = 0x7f0b0098;

		public static final int btnMGCNoticeDlgPositive = 0x7f0b0099;

		public static final int btn_attention = 0x7f0b0077;

		public static final int btn_changeaccount = 0x7f0b000d;

		public static final int btn_dialog_no_1 = 0x7f0b0049;

		public static final int btn_dialog_no_2 = 0x7f0b004a;

		public static final int btn_dialog_no_3 = 0x7f0b004b;

		public static final int btn_download = 0x7f0b0076;

		public static final int btn_err = 0x7f0b001f;

		public static final int btn_logout = 0x7f0b000c;

		public static final int btn_opt = 0x7f0b0083;

		public static final int btn_video_attention = 0x7f0b007c;

		public static final int button1 = 0x7f0b0055;

		public static final int clamp = 0x7f0b0000;

		public static final int clipview = 0x7f0b0041;

		public static final int container_layout = 0x7f0b0031;

		public static final int count_bar = 0x7f0b002a;

		public static final int dialogContainer = 0x7f0b0034;

		public static final int dialogTitle = 0x7f0b0032;

		public static final int dialog_txt = 0x7f0b003b;

		public static final int docommentlayout = 0x7f0b002e;

		public static final int drag_content_view = 0x7f0b0022;

		public static final int drag_layout = 0x7f0b0020;

		public static final int edit_pic_buttom_layout = 0x7f0b003c;

		public static final int edit_pic_cancel_text = 0x7f0b003d;

		public static final int edit_pic_frame_layout = 0x7f0b003f;

		public static final int edit_pic_rote_imageview = 0x7f0b0042;

		public static final int edit_pic_sure_text = 0x7f0b003e;

		public static final int edt_confirm_pwd = 0x7f0b0012;

		public static final int edt_new_pwd = 0x7f0b0011;

		public static final int edt_nickname = 0x7f0b0018;

		public static final int edt_old_pwd = 0x7f0b0010;

		public static final int edt_pwd = 0x7f0b0025;

		public static final int edt_user_name = 0x7f0b0015;

		public static final int et_comment = 0x7f0b001c;

		public static final int empty = 0x7f0b004e;

		public static final int fl_content = 0x7f0b0039;

		public static final int fl_fragment = 0x7f0b002b;

		public static final int fl_minevideolist = 0x7f0b0027;

		public static final int fl_navi_left = 0x7f0b009a;

		public static final int fl_navi_mid = 0x7f0b009c;

		public static final int fl_navi_right = 0x7f0b009b;

		public static final int fragment_content = 0x7f0b0037;

		public static final int home_radio = 0x7f0b005a;

		public static final int icon_product = 0x7f0b00da;

		public static final int img_game_logo = 0x7f0b005d;

		public static final int img_game_portrait = 0x7f0b0075;

		public static final int img_head_portrait = 0x7f0b0080;

		public static final int img_video = 0x7f0b007d;

		public static final int indicator = 0x7f0b0023;

		public static final int iv_arrow = 0x7f0b005e;

		public static final int iv_barrage = 0x7f0b0070;

		public static final int iv_collect = 0x7f0b00c1;

		public static final int iv_cover = 0x7f0b0086;

		public static final int iv_cover1 = 0x7f0b008e;

		public static final int iv_dolover = 0x7f0b006d;

		public static final int iv_gender = 0x7f0b0064;

		public static final int iv_share = 0x7f0b00c0;

		public static final int iv_svideo_changeorientation = 0x7f0b00c9;

		public static final int iv_svideo_playstate = 0x7f0b00c8;

		public static final int layout_videoinfo = 0x7f0b0030;

		public static final int line = 0x7f0b0044;

		public static final int linearLayout = 0x7f0b0033;

		public static final int listview = 0x7f0b0038;

		public static final int ll = 0x7f0b0067;

		public static final int ll1 = 0x7f0b008c;

		public static final int ll_barrage = 0x7f0b006f;

		public static final int ll_change_gender = 0x7f0b0019;

		public static final int ll_change_nickname = 0x7f0b0017;

		public static final int ll_change_pwd = 0x7f0b000f;

		public static final int ll_change_user_name = 0x7f0b0014;

		public static final int ll_content = 0x7f0b0068;

		public static final int ll_count_bar = 0x7f0b0043;

		public static final int ll_favour = 0x7f0b006c;

		public static final int ll_game_info = 0x7f0b007b;

		public static final int ll_loading = 0x7f0b00cd;

		public static final int ll_noLogin = 0x7f0b001d;

		public static final int loadableListHolder = 0x7f0b004f;

		public static final int lstView_pernonal = 0x7f0b0029;

		public static final int mRgFloatTabs = 0x7f0b0045;

		public static final int marked_toast = 0x7f0b003a;

		public static final int mirror = 0x7f0b0001;

		public static final int navigation_bar = 0x7f0b0036;

		public static final int new_main_layout = 0x7f0b000e;

		public static final int pager = 0x7f0b00d0;

		public static final int pb_loading = 0x7f0b00ce;

		public static final int pinnerGameDetailHeaderTabsView = 0x7f0b0054;

		public static final int pro_bar_empty = 0x7f0b004c;

		public static final int rb_attention_count = 0x7f0b0047;

		public static final int rb_follower = 0x7f0b0059;

		public static final int rb_praise_count = 0x7f0b0048;

		public static final int rb_strategy = 0x7f0b0058;

		public static final int rb_video = 0x7f0b0057;

		public static final int rb_video_count = 0x7f0b0046;

		public static final int rdobtn_boy = 0x7f0b001a;

		public static final int rdobtn_girl = 0x7f0b001b;

		public static final int real_tab_content = 0x7f0b005b;

		public static final int repeat = 0x7f0b0002;

		public static final int rl = 0x7f0b005c;

		public static final int rl_cover = 0x7f0b0085;

		public static final int rl_cover1 = 0x7f0b008d;

		public static final int rl_game_info = 0x7f0b007a;

		public static final int rl_play = 0x7f0b00c6;

		public static final int rl_svideo_controller = 0x7f0b00c7;

		public static final int rl_vv = 0x7f0b00c3;

		public static final int sb_svideo = 0x7f0b00ca;

		public static final int share_title = 0x7f0b0035;

		public static final int src_pic = 0x7f0b0040;

		public static final int svl = 0x7f0b002f;

		public static final int svl_root = 0x7f0b00c2;

		public static final int tablecell_accessory = 0x7f0b00d2;

		public static final int tablecell_divider = 0x7f0b00d5;

		public static final int tablecell_image = 0x7f0b00d4;

		public static final int tablecell_label = 0x7f0b00d1;

		public static final int tablecell_value = 0x7f0b00d3;

		public static final int tabsTopDivider = 0x7f0b0056;

		public static final int tc_about_us = 0x7f0b0050;

		public static final int tc_change_pwd = 0x7f0b000a;

		public static final int tc_check_new_version = 0x7f0b0052;

		public static final int tc_feedback = 0x7f0b0051;

		public static final int tc_gender = 0x7f0b000b;

		public static final int tc_head_portrait = 0x7f0b0007;

		public static final int tc_nickname = 0x7f0b0009;

		public static final int tc_user_name = 0x7f0b0008;

		public static final int time_layout = 0x7f0b00de;

		public static final int title_left_btn = 0x7f0b009e;

		public static final int title_left_iv_btn = 0x7f0b009d;

		public static final int title_right_btn = 0x7f0b009f;

		public static final int toast = 0x7f0b00a1;

		public static final int top_view = 0x7f0b0021;

		public static final int tv_author = 0x7f0b0072;

		public static final int tv_author1 = 0x7f0b0095;

		public static final int tv_barrage = 0x7f0b0071;

		public static final int tv_comment_content = 0x7f0b0074;

		public static final int tv_comment_count = 0x7f0b008a;

		public static final int tv_comment_count1 = 0x7f0b0092;

		public static final int tv_commentlist_content = 0x7f0b006b;

		public static final int tv_createtime = 0x7f0b0073;

		public static final int tv_createtime1 = 0x7f0b0096;

		public static final int tv_date = 0x7f0b006a;

		public static final int tv_describe = 0x7f0b0088;

		public static final int tv_describe1 = 0x7f0b0090;

		public static final int tv_duration = 0x7f0b0087;

		public static final int tv_duration1 = 0x7f0b008f;

		public static final int tv_err = 0x7f0b001e;

		public static final int tv_fanandidol = 0x7f0b0082;

		public static final int tv_fans_count = 0x7f0b0066;

		public static final int tv_favour_count = 0x7f0b006e;

		public static final int tv_game_details = 0x7f0b007e;

		public static final int tv_game_name = 0x7f0b0078;

		public static final int tv_like_count = 0x7f0b008b;

		public static final int tv_like_count1 = 0x7f0b0093;

		public static final int tv_loading = 0x7f0b00cf;

		public static final int tv_navi_title = 0x7f0b00a0;

		public static final int tv_nick = 0x7f0b0063;

		public static final int tv_playtimes = 0x7f0b0089;

		public static final int tv_playtimes1 = 0x7f0b0091;

		public static final int tv_svideo_current = 0x7f0b00cc;

		public static final int tv_svideo_max = 0x7f0b00cb;

		public static final int tv_user_data = 0x7f0b0084;

		public static final int tv_user_nick = 0x7f0b0069;

		public static final int tv_videos_count = 0x7f0b0065;

		public static final int txtCompanyEmail = 0x7f0b0005;

		public static final int txtCompanyEmail0 = 0x7f0b0004;

		public static final int txtCompanyName0 = 0x7f0b0003;

		public static final int txtCopyright = 0x7f0b0006;

		public static final int txtMGCNoticeDlgMsg = 0x7f0b0097;

		public static final int txt_attention = 0x7f0b0061;

		public static final int txt_autoregistered = 0x7f0b002d;

		public static final int txt_empty = 0x7f0b004d;

		public static final int txt_game_name = 0x7f0b005f;

		public static final int txt_pwd_hint = 0x7f0b0013;

		public static final int txt_register = 0x7f0b0026;

		public static final int txt_registered = 0x7f0b002c;

		public static final int txt_user_name = 0x7f0b0081;

		public static final int txt_user_name_hint = 0x7f0b0016;

		public static final int txt_video = 0x7f0b0060;

		public static final int umeng_common_icon_view = 0x7f0b00a2;

		public static final int umeng_common_notification = 0x7f0b00a6;

		public static final int umeng_common_notification_controller = 0x7f0b00a3;

		public static final int umeng_common_progress_bar = 0x7f0b00a9;

		public static final int umeng_common_progress_text = 0x7f0b00a8;

		public static final int umeng_common_rich_notification_cancel = 0x7f0b00a5;

		public static final int umeng_common_rich_notification_continue = 0x7f0b00a4;

		public static final int umeng_common_title = 0x7f0b00a7;

		public static final int umeng_fb_back = 0x7f0b00ab;

		public static final int umeng_fb_contact_header = 0x7f0b00aa;

		public static final int umeng_fb_contact_info = 0x7f0b00ad;

		public static final int umeng_fb_contact_update_at = 0x7f0b00ae;

		public static final int umeng_fb_conversation_contact_entry = 0x7f0b00b0;

		public static final int umeng_fb_conversation_header = 0x7f0b00af;

		public static final int umeng_fb_conversation_list_wrapper = 0x7f0b00b1;

		public static final int umeng_fb_conversation_umeng_logo = 0x7f0b00b6;

		public static final int umeng_fb_list_reply_header = 0x7f0b00b7;

		public static final int umeng_fb_reply_content = 0x7f0b00b5;

		public static final int umeng_fb_reply_content_wrapper = 0x7f0b00b3;

		public static final int umeng_fb_reply_date = 0x7f0b00b8;

		public static final int umeng_fb_reply_list = 0x7f0b00b2;

		public static final int umeng_fb_save = 0x7f0b00ac;

		public static final int umeng_fb_send = 0x7f0b00b4;

		public static final int umeng_update_content = 0x7f0b00bb;

		public static final int umeng_update_id_cancel = 0x7f0b00be;

		public static final int umeng_update_id_check = 0x7f0b00bc;

		public static final int umeng_update_id_close = 0x7f0b00ba;

		public static final int umeng_update_id_ignore = 0x7f0b00bf;

		public static final int umeng_update_id_ok = 0x7f0b00bd;

		public static final int umeng_update_wifi_indicator = 0x7f0b00b9;

		public static final int vPager = 0x7f0b0053;

		public static final int view_pager = 0x7f0b0024;

		public static final int vp_content = 0x7f0b0028;

		public static final int vv_small = 0x7f0b00c4;

		public static final int xlistview_footer_content = 0x7f0b00d7;

		public static final int xlistview_footer_hint_textview = 0x7f0b00d8;

		public static final int xlistview_footer_progressbar = 0x7f0b00d9;

		public static final int xlistview_header_arrow = 0x7f0b00e1;

		public static final int xlistview_header_content = 0x7f0b00db;

		public static final int xlistview_header_hint_textview = 0x7f0b00dd;

		public static final int xlistview_header_progressbar = 0x7f0b00e2;

		public static final int xlistview_header_text = 0x7f0b00dc;

		public static final int xlistview_header_time = 0x7f0b00e0;

		public static final int xlistview_header_time_text = 0x7f0b00df;
	}

	public static final class layout {
		public static final int activity_about_us = 0x7f030000;

		public static final int activity_account = 0x7f030001;

		public static final int activity_change_personal_info = 0x7f030002;

		public static final int activity_docomment = 0x7f030003;

		public static final int activity_gamedetailvideolist = 0x7f030004;

		public static final int activity_login = 0x7f030005;

		public static final int activity_main = 0x7f030006;

		public static final int activity_minevideolist = 0x7f030007;

		public static final int activity_person_fans_idol = 0x7f030008;

		public static final int activity_personal_homepage = 0x7f030009;

		public static final int activity_personalhomepage = 0x7f03000a;

		public static final int activity_register = 0x7f03000b;

		public static final int activity_videodetails = 0x7f03000c;

		public static final int alert_sharing = 0x7f03000d;

		public static final int base_fragment_title_layout = 0x7f03000e;

		public static final int base_list_layout = 0x7f03000f;

		public static final int base_loading_dialog = 0x7f030010;

		public static final int clip_layout = 0x7f030011;

		public static final int count_bar = 0x7f030012;

		public static final int dialog_selector = 0x7f030013;

		public static final int empty_loading = 0x7f030014;

		public static final int empty_loading_layout = 0x7f030015;

		public static final int fg_more = 0x7f030016;

		public static final int fg_video = 0x7f030017;

		public static final int fragment_game_detail = 0x7f030018;

		public static final int fragment_home_1 = 0x7f030019;

		public static final int fragment_home_2 = 0x7f03001a;

		public static final int header_game_detail_tab = 0x7f03001b;

		public static final int home = 0x7f03001c;

		public static final int item_attention_game = 0x7f03001d;

		public static final int item_attentioner = 0x7f03001e;

		public static final int item_commentlist = 0x7f03001f;

		public static final int item_commentlist_head = 0x7f030020;

		public static final int item_game_detail_header = 0x7f030021;

		public static final int item_gamelist = 0x7f030022;

		public static final int item_personal_homepage_header = 0x7f030023;

		public static final int item_praiseuserofvideolist = 0x7f030024;

		public static final int item_videolist1 = 0x7f030025;

		public static final int layout_videolist_content = 0x7f030026;

		public static final int magicsdk_dialog_confirm = 0x7f030027;

		public static final int navigation_bar = 0x7f030028;

		public static final int navigation_bar_left = 0x7f030029;

		public static final int navigation_bar_left_iv = 0x7f03002a;

		public static final int navigation_bar_right = 0x7f03002b;

		public static final int navigation_bar_title = 0x7f03002c;

		public static final int seekbar_style = 0x7f03002d;

		public static final int splashscreen = 0x7f03002e;

		public static final int toast = 0x7f03002f;

		public static final int umeng_common_download_notification = 0x7f030030;

		public static final int umeng_fb_activity_contact = 0x7f030031;

		public static final int umeng_fb_activity_conversation = 0x7f030032;

		public static final int umeng_fb_list_header = 0x7f030033;

		public static final int umeng_fb_list_item = 0x7f030034;

		public static final int umeng_fb_new_reply_alert_dialog = 0x7f030035;

		public static final int umeng_update_dialog = 0x7f030036;

		public static final int videodedetails_docommentlayout = 0x7f030037;

		public static final int videodetails_headvideo = 0x7f030038;

		public static final int viewpager_fragments = 0x7f030039;

		public static final int wg_table_cell = 0x7f03003a;

		public static final int wg_table_cell_bottom_round = 0x7f03003b;

		public static final int wg_table_cell_no_round = 0x7f03003c;

		public static final int wg_table_cell_top_round = 0x7f03003d;

		public static final int xlistview_blank_header = 0x7f03003e;

		public static final int xlistview_footer = 0x7f03003f;

		public static final int xlistview_header = 0x7f030040;
	}

	public static final class string {
		public static final int _account_account = 0x7f05005c;

		public static final int _account_head_portrait = 0x7f05005d;

		public static final int _account_user_name = 0x7f05005e;

		public static final int _account_nickname = 0x7f05005f;

		public static final int _account_change_pwd = 0x7f050060;

		public static final int _account_gender = 0x7f050061;

		public static final int _account_logout = 0x7f050062;

		public static final int _account_relogin = 0x7f050063;

		public static final int _account_change = 0x7f050064;

		public static final int _account_relogin_success = 0x7f050065;

		public static final int _account_relogin_failure = 0x7f050066;

		public static final int _account_photograph = 0x7f050067;

		public static final int _account_album = 0x7f050068;

		public static final int _account_cancel = 0x7f050069;

		public static final int _account_no_sdcard = 0x7f05006a;

		public static final int _account_no_camera = 0x7f05006b;

		public static final int _account_no_available_album = 0x7f05006c;

		public static final int _account_icon_upload_success = 0x7f05006d;

		public static final int _account_icon_upload_failure = 0x7f05006e;

		public static final int _auto_registered = 0x7f050042;

		public static final int _change_boy = 0x7f050050;

		public static final int _change_change_gender_failure = 0x7f050059;

		public static final int _change_change_nickname_failure = 0x7f050057;

		public static final int _change_change_pwd = 0x7f05004b;

		public static final int _change_change_pwd_failure = 0x7f050058;

		public static final int _change_change_user_name_failure = 0x7f050056;

		public static final int _change_confirm_pwd = 0x7f05004a;

		public static final int _change_gender = 0x7f05004f;

		public static final int _change_gender_cannot_be_empty = 0x7f050054;

		public static final int _change_girl = 0x7f050051;

		public static final int _change_new_nickname = 0x7f05004e;

		public static final int _change_new_pwd = 0x7f050049;

		public static final int _change_new_user_name = 0x7f05004d;

		public static final int _change_nickname = 0x7f050053;

		public static final int _change_nickname_hint = 0x7f050055;

		public static final int _change_old_pwd = 0x7f050048;

		public static final int _change_old_pwd_wrong = 0x7f05005b;

		public static final int _change_submit = 0x7f05004c;

		public static final int _change_success = 0x7f05005a;

		public static final int _change_user_name = 0x7f050052;

		public static final int _clip_picture_back = 0x7f050071;

		public static final int _clip_picture_load_failure_cannt_clip = 0x7f05006f;

		public static final int _clip_picture_title = 0x7f050070;

		public static final int _clip_picture_ok = 0x7f050072;

		public static final int _clip_picture_oom = 0x7f050073;

		public static final int _docomment_publish = 0x7f050074;

		public static final int _home_buttom_editing = 0x7f050021;

		public static final int _home_buttom_game = 0x7f05001c;

		public static final int _home_buttom_mine = 0x7f05001f;

		public static final int _home_buttom_more = 0x7f05001d;

		public static final int _home_buttom_video = 0x7f05001e;

		public static final int _home_buttom_settings = 0x7f050020;

		public static final int _home_buttom_other = 0x7f050022;

		public static final int _title_game = 0x7f050023;

		public static final int _title_more = 0x7f050024;

		public static final int _more_no_login = 0x7f050026;

		public static final int _more_account = 0x7f050025;

		public static final int _more_other = 0x7f050027;

		public static final int _more_my_video = 0x7f050028;

		public static final int _more_about_us = 0x7f050029;

		public static final int _more_feedback = 0x7f05002a;

		public static final int _more_check_new_version = 0x7f05002b;

		public static final int _more_newest_version = 0x7f05002c;

		public static final int _more_net_timeout = 0x7f05002d;

		public static final int _login_login = 0x7f05002e;

		public static final int _login_user_name = 0x7f05002f;

		public static final int _login_pwd = 0x7f050030;

		public static final int _login_user_name_hint = 0x7f050031;

		public static final int _login_pwd_hint = 0x7f050032;

		public static final int _login_login_failure = 0x7f050033;

		public static final int _login_register_new_user = 0x7f05003d;

		public static final int control_previous = 0x7f050034;

		public static final int control_next = 0x7f050035;

		public static final int control_play_state = 0x7f050036;

		public static final int control_pause_state = 0x7f050037;
		public static final int control_menu = 0x7f050038;
		public static final int control_soundControl = 0x7f050039;
		public static final int control_soundControl_mute = 0x7f05003a;

		public static final int control_play_lists = 0x7f05003b;

		public static final int controler_exit = 0x7f05003c;

		public static final int _register_register = 0x7f05003e;

		public static final int _register_user_name_hint = 0x7f05003f;

		public static final int _register_confirm_pwd = 0x7f050040;

		public static final int _register_registered = 0x7f050041;

		public static final int _register_user_name_cannot_be_empty = 0x7f050043;

		public static final int _register_pwd_hint = 0x7f050044;

		public static final int _register_pwd_inconformity = 0x7f050045;

		public static final int _register_register_failure = 0x7f050046;

		public static final int _register_register_success = 0x7f050047;

		public static final int no_net = 0x7f050018;

		public static final int back = 0x7f050017;

		public static final int action_settings = 0x7f05001b;

		public static final int app_name = 0x7f050019;

		public static final int hello_world = 0x7f05001a;

		public static final int loading = 0x7f050016;

		public static final int define_roundedimageview = 0x7f050000;

		public static final int library_roundedimageview_author = 0x7f050001;

		public static final int library_roundedimageview_authorWebsite = 0x7f050002;

		public static final int library_roundedimageview_libraryName = 0x7f050003;

		public static final int library_roundedimageview_libraryDescription = 0x7f050004;

		public static final int library_roundedimageview_libraryVersion = 0x7f050005;

		public static final int library_roundedimageview_libraryWebsite = 0x7f050006;

		public static final int library_roundedimageview_licenseId = 0x7f050007;

		public static final int library_roundedimageview_isOpenSource = 0x7f050008;

		public static final int library_roundedimageview_repositoryLink = 0x7f050009;

		public static final int xlistview_footer_hint_normal = 0x7f050012;

		public static final int xlistview_footer_hint_ready = 0x7f050013;

		public static final int xlistview_footer_hint_no_more_comment = 0x7f050014;

		public static final int xlistview_footer_hint_no_more_author_comment = 0x7f050015;

		public static final int xlistview_header_hint_loading = 0x7f050010;

		public static final int xlistview_header_hint_normal = 0x7f05000e;

		public static final int xlistview_header_hint_ready = 0x7f05000f;

		public static final int xlistview_header_last_time = 0x7f050011;

		public static final int _text_attention = 0x7f05000a;

		public static final int _text_attention_cancel = 0x7f05000b;

		public static final int _text_common_neg = 0x7f05000c;

		public static final int _text_common_pos = 0x7f05000d;

		public static final int UMAppUpdate = 0x7f0500ac;

		public static final int UMBreak_Network = 0x7f0500a4;

		public static final int UMUpdateTitle = 0x7f0500a5;

		public static final int UMNewVersion = 0x7f0500a6;

		public static final int UMUpdateContent = 0x7f0500a7;

		public static final int UMUpdateSize = 0x7f0500a8;

		public static final int UMTargetSize = 0x7f0500a9;

		public static final int UMGprsCondition = 0x7f0500aa;

		public static final int UMUpdateNow = 0x7f0500ab;

		public static final int UMNotNow = 0x7f0500ad;

		public static final int UMIgnore = 0x7f0500ae;

		public static final int UMToast_IsUpdating = 0x7f0500af;

		public static final int UMDialog_InstallAPK = 0x7f0500b0;

		public static final int UMUpdateCheck = 0x7f0500b1;

		public static final int _personal_network_err = 0x7f050078;
		public static final int _personal_homepage = 0x7f050079;
		public static final int video = 0x7f050077;
		public static final int praise = 0x7f050076;

		public static final int attention = 0x7f050075;

		public static final int copyright = 0x7f050084;

		public static final int forwardsuccess = 0x7f050080;

		public static final int forwarfail = 0x7f050081;

		public static final int sharing_content = 0x7f050082;

		public static final int qzone = 0x7f05007e;

		public static final int sinaweibo = 0x7f05007a;

		public static final int tencentweibo = 0x7f05007b;

		public static final int wxfriend = 0x7f05007c;

		public static final int wxgroup = 0x7f05007d;

		public static final int qq = 0x7f05007f;

		public static final int company_name = 0x7f050085;

		public static final int company_email = 0x7f050086;

		public static final int email = 0x7f050083;

		public static final int umeng_common_download_failed = 0x7f050091;

		public static final int umeng_common_download_finish = 0x7f050092;

		public static final int umeng_common_network_break_alert = 0x7f050090;

		public static final int umeng_common_patch_finish = 0x7f050093;

		public static final int umeng_common_download_notification_prefix = 0x7f05008c;

		public static final int umeng_common_pause_notification_prefix = 0x7f05008d;

		public static final int umeng_common_start_download_notification = 0x7f05008e;

		public static final int umeng_common_start_patch_notification = 0x7f05008f;

		public static final int umeng_common_info_interrupt = 0x7f050088;

		public static final int umeng_common_action_info_exist = 0x7f050087;

		public static final int umeng_common_action_continue = 0x7f05008a;

		public static final int umeng_common_action_pause = 0x7f050089;

		public static final int umeng_common_action_cancel = 0x7f05008b;

		public static final int umeng_common_silent_download_finish = 0x7f050094;

		public static final int umeng_common_icon = 0x7f050095;

		public static final int umeng_fb_title = 0x7f050099;

		public static final int umeng_fb_back = 0x7f050098;

		public static final int umeng_fb_contact_title = 0x7f05009a;

		public static final int umeng_fb_contact_update_at = 0x7f050097;

		public static final int umeng_fb_contact_info_hint = 0x7f050096;

		public static final int umeng_fb_contact_info = 0x7f05009b;

		public static final int umeng_fb_reply_content_hint = 0x7f05009c;

		public static final int umeng_fb_send = 0x7f05009d;

		public static final int umeng_fb_reply_content_default = 0x7f05009e;

		public static final int umeng_fb_reply_date_default = 0x7f05009f;

		public static final int umeng_fb_powered_by = 0x7f0500a0;

		public static final int umeng_fb_notification_ticker_text = 0x7f0500a1;

		public static final int umeng_fb_notification_content_formatter_single_msg = 0x7f0500a2;

		public static final int umeng_fb_notification_content_formatter_multiple_msg = 0x7f0500a3;
	}

	public static final class style {
		public static final int AboutUs = 0x7f090012;

		public static final int AppBaseTheme = 0x7f090000;

		public static final int AppTheme = 0x7f090001;

		public static final int CountBarLl = 0x7f090013;

		public static final int CountBarTxt = 0x7f090014;

		public static final int CustomMiddleTabPageIndicator = 0x7f090005;

		public static final int CustomTabPageIndicator = 0x7f090007;

		public static final int CustomTabPageIndicator_Text = 0x7f090008;

		public static final int PopUpBottomAnimation = 0x7f090011;

		public static final int StyledIndicators = 0x7f090006;

		public static final int StyledMiddleIndicators = 0x7f090004;

		public static final int TableViewCell = 0x7f090009;

		public static final int TableViewCellArrow = 0x7f09000b;

		public static final int TableViewCellDivider = 0x7f09000d;

		public static final int TableViewCellLabel = 0x7f09000a;

		public static final int TableViewCellValue = 0x7f09000c;

		public static final int TextAppearance_TabPageIndicator = 0x7f090018;

		public static final int Theme_PageIndicatorDefaults = 0x7f090015;

		public static final int Widget = 0x7f090016;

		public static final int Widget_TabPageIndicator = 0x7f090017;

		public static final int custom_dlg = 0x7f09000f;

		public static final int dialogTheme = 0x7f09000e;

		public static final int home_tab_radio_button = 0x7f090003;

		public static final int home_tab_radio_ll = 0x7f090002;

		public static final int play_controler = 0x7f090010;
	}

	public static final class menu {

		public static final int main = 0x7f0a0000;
	}

	public static final class styleable {
		public static final int[] DragTopLayout = { 0x7f01000f, 0x7f010010,
				0x7f010011, 0x7f010012, 0x7f010013 };

		public static final int DragTopLayout_dtlCollapseOffset = 0;

		public static final int DragTopLayout_dtlDragContentView = 4;

		public static final int DragTopLayout_dtlOpen = 2;

		public static final int DragTopLayout_dtlOverDrag = 1;

		public static final int DragTopLayout_dtlTopView = 3;

		public static final int[] RoundedImageView = { 0x0101011d,
				0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
				0x7f01000c, 0x7f01000d, 0x7f01000e };
		public static final int RoundedImageView_android_scaleType = 0;
		public static final int RoundedImageView_riv_border_color = 3;
		public static final int RoundedImageView_riv_border_width = 2;
		public static final int RoundedImageView_riv_corner_radius = 1;
		public static final int RoundedImageView_riv_mutate_background = 4;
		public static final int RoundedImageView_riv_oval = 5;
		public static final int RoundedImageView_riv_tile_mode = 6;
		public static final int RoundedImageView_riv_tile_mode_x = 7;
		public static final int RoundedImageView_riv_tile_mode_y = 8;

		public static final int[] TableView = { 0x7f010000, 0x7f010001,
				0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006 };
		public static final int TableView_allRound = 4;
		public static final int TableView_hasBottomLine = 3;
		public static final int TableView_label = 0;
		public static final int TableView_onlyBottomRound = 6;
		public static final int TableView_onlyTopRound = 5;
		public static final int TableView_showAccessory = 2;
		public static final int TableView_value = 1;

		public static final int[] ViewPagerIndicator = { 0x7f010014 };
		public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 0;

	}
}
