package com.mirorix.supertomato;

public final class R {

    public static final class anim {
        public static final int progress_rotate = 2130968576;
        public static final int sm_bank_info_scale = 2130968577;
        public static final int sm_cycle_7 = 2130968578;
        public static final int sm_image_scale = 2130968579;
        public static final int sm_popup_enter = 2130968580;
        public static final int sm_popup_exit = 2130968581;
        public static final int sm_shake = 2130968582;
    }

    public static final class attr {
    }

    public static final class color {
        public static final int alpha_black = 2131099674;
        public static final int back_button_focus = 2131099665;
        public static final int back_button_normal = 2131099663;
        public static final int back_button_shadow_focus = 2131099666;
        public static final int back_button_shadow_normal = 2131099664;
        public static final int black = 2131099668;
        public static final int dialog_transparent_background = 2131099649;
        public static final int fontcolor_default = 2131099670;
        public static final int golden = 2131099671;
        public static final int green = 2131099650;
        public static final int input_edit_content = 2131099654;
        public static final int input_edit_hint = 2131099653;
        public static final int input_hint = 2131099652;
        public static final int input_title = 2131099651;
        public static final int listview_item_hi = 2131099676;
        public static final int pager_backgroundcolor = 2131099672;
        public static final int query_list_even_bg = 2131099657;
        public static final int query_list_item_1 = 2131099659;
        public static final int query_list_item_2 = 2131099660;
        public static final int query_list_item_3 = 2131099661;
        public static final int query_list_item_4 = 2131099662;
        public static final int query_list_odd_bg = 2131099658;
        public static final int red = 2131099673;
        public static final int shallow_gray = 2131099669;
        public static final int tab_font = 2131099656;
        public static final int text_color_hint = 2131099675;
        public static final int transparent_background = 2131099648;
        public static final int user_hint = 2131099655;
        public static final int white = 2131099667;
    }

    public static final class dimen {
        public static final int bottom_tab_font_size = 2131165185;
        public static final int bottom_tab_padding_drawable = 2131165187;
        public static final int bottom_tab_padding_up = 2131165186;
        public static final int button_height = 2131165184;
        public static final int switch_logo_bottom_padding = 2131165188;
    }

    public static final class drawable {
        public static final int btn_bg_selector = 2130837504;
        public static final int btnbackground = 2130837505;
        public static final int btnbackground_pressed = 2130837506;
        public static final int charge_back = 2130837507;
        public static final int charge_bg = 2130837508;
        public static final int charge_confirm = 2130837509;
        public static final int dialog_bg = 2130837510;
        public static final int dialog_btn = 2130837511;
        public static final int downloaditem_btn = 2130837512;
        public static final int foot_bar = 2130837513;
        public static final int ic_action_search = 2130837514;
        public static final int icon = 2130837515;
        public static final int listview_item_selector = 2130837516;
        public static final int loadingbig = 2130837517;
        public static final int more_bg = 2130837518;
        public static final int progressbarbgbig = 2130837519;
        public static final int progressbarbig = 2130837520;
        public static final int refresh = 2130837521;
        public static final int refresh_pressed = 2130837522;
        public static final int selector_back_btn = 2130837523;
        public static final int sm_auth_btn_bg_gray = 2130837524;
        public static final int sm_auth_btn_bg_normal = 2130837525;
        public static final int sm_auth_btn_bg_select = 2130837526;
        public static final int sm_auth_button = 2130837527;
        public static final int sm_close_btn = 2130837528;
        public static final int sm_close_btn_normal = 2130837529;
        public static final int sm_close_btn_select = 2130837530;
        public static final int sm_pay_bg = 2130837531;
        public static final int sm_pay_comfirm_button = 2130837532;
        public static final int sm_pay_comfirm_normal = 2130837533;
        public static final int sm_pay_comfirm_selected = 2130837534;
        public static final int sm_phone = 2130837535;
        public static final int top_back = 2130837536;
        public static final int top_back_pressed = 2130837537;
        public static final int top_bar = 2130837538;
    }

    public static final class id {
        public static final int MoreGame_LinearLayout_top_bar = 2131361807;
        public static final int MoreGame_imageView_logo = 2131361808;
        public static final int auth_btn = 2131361821;
        public static final int cancel_btn = 2131361824;
        public static final int comfirm_btn = 2131361835;
        public static final int gamemanager = 2131361815;
        public static final int hint_progressBar = 2131361832;
        public static final int iv_user_phone = 2131361822;
        public static final int load = 2131361836;
        public static final int load_text = 2131361837;
        public static final int lv_recom_list = 2131361793;
        public static final int main_sky_pay_button_ll = 2131361834;
        public static final int main_sky_pay_button_rl = 2131361833;
        public static final int main_sky_pay_inside_ll = 2131361819;
        public static final int main_sky_pay_ll = 2131361817;
        public static final int main_sky_pay_middle_inside_rl = 2131361828;
        public static final int main_sky_pay_middle_rl = 2131361825;
        public static final int main_sky_pay_rl = 2131361818;
        public static final int main_sky_pay_sv = 2131361826;
        public static final int main_sky_pay_sv_ll = 2131361827;
        public static final int main_sky_pay_top_rl = 2131361820;
        public static final int main_sm_sky_pay_fl = 2131361816;
        public static final int more_game_view = 2131361810;
        public static final int page_layout = 2131361797;
        public static final int pay_progressBar = 2131361829;
        public static final int progressBar = 2131361806;
        public static final int progress_loading = 2131361794;
        public static final int recom_backbtn = 2131361792;
        public static final int recomdetails_appapksize = 2131361804;
        public static final int recomdetails_appicon = 2131361798;
        public static final int recomdetails_appname = 2131361799;
        public static final int recomdetails_backbtn = 2131361796;
        public static final int recomdetails_btn = 2131361805;
        public static final int recomdetails_detailsintroduction = 2131361801;
        public static final int recomdetails_detailsintroduction_red = 2131361800;
        public static final int recomdetails_picture = 2131361803;
        public static final int recomdetails_scrollview = 2131361802;
        public static final int recomdetails_topappname = 2131361795;
        public static final int recomitem_appname = 2131361812;
        public static final int recomitem_btn = 2131361814;
        public static final int recomitem_icon = 2131361811;
        public static final int recomitem_introduction = 2131361813;
        public static final int title_progress = 2131361809;
        public static final int tv_cp_hint = 2131361830;
        public static final int tv_hint = 2131361831;
        public static final int tv_user_phone = 2131361823;
        public static final int update_progress = 2131361838;
    }

    public static final class layout {
        public static final int act_recom = 2130903040;
        public static final int act_recom_detail = 2130903041;
        public static final int activity_main = 2130903042;
        public static final int activity_more_game = 2130903043;
        public static final int item_recom = 2130903044;
        public static final int main = 2130903045;
        public static final int main_sm_sky_pay = 2130903046;
        public static final int progressbar = 2130903047;
        public static final int softupdate_progress = 2130903048;
    }

    public static final class raw {
        public static final int airships = 2131034112;
        public static final int attacks = 2131034113;
        public static final int bambooshoots = 2131034114;
        public static final int bear1s = 2131034115;
        public static final int bear2s = 2131034116;
        public static final int bombs = 2131034117;
        public static final int boss2s = 2131034118;
        public static final int bosshurts = 2131034119;
        public static final int bossl = 2131034120;
        public static final int bosss = 2131034121;
        public static final int boxs = 2131034122;
        public static final int broccolis = 2131034123;
        public static final int bubbles = 2131034124;
        public static final int buy = 2131034125;
        public static final int buyfails = 2131034126;
        public static final int cardl = 2131034127;
        public static final int carrots = 2131034128;
        public static final int catapults = 2131034129;
        public static final int clicks = 2131034130;
        public static final int coinsdowns = 2131034131;
        public static final int coinspicks = 2131034132;
        public static final int combos = 2131034133;
        public static final int doors = 2131034134;
        public static final int eats = 2131034135;
        public static final int fogs = 2131034136;
        public static final int gemdowns = 2131034137;
        public static final int gempicks = 2131034138;
        public static final int goldfingers = 2131034139;
        public static final int hitwalls_01 = 2131034140;
        public static final int hitwalls_02 = 2131034141;
        public static final int hprs = 2131034142;
        public static final int ices_01 = 2131034143;
        public static final int intogrounds = 2131034144;
        public static final int levelfaill = 2131034145;
        public static final int levelsuccessl = 2131034146;
        public static final int littlebombs = 2131034147;
        public static final int loginl = 2131034148;
        public static final int mammoths = 2131034149;
        public static final int moves = 2131034150;
        public static final int mushrooms = 2131034151;
        public static final int npcattacks = 2131034152;
        public static final int npcdies = 2131034153;
        public static final int npcflys = 2131034154;
        public static final int npchurt1s = 2131034155;
        public static final int npchurts = 2131034156;
        public static final int onions = 2131034157;
        public static final int parabolas = 2131034158;
        public static final int peas = 2131034159;
        public static final int peppers = 2131034160;
        public static final int potatos = 2131034161;
        public static final int presss = 2131034162;
        public static final int pumpkins = 2131034163;
        public static final int pushouts = 2131034164;
        public static final int rewards = 2131034165;
        public static final int slingshots = 2131034166;
        public static final int summons = 2131034167;
        public static final int tomatos = 2131034168;
        public static final int vertigos = 2131034169;
        public static final int water1s = 2131034170;
        public static final int water2s = 2131034171;
    }

    public static final class string {
        public static final int APP_INFO_ERROR_HINT = 2131230748;
        public static final int ENTER_CHARGE_CENTER_WAITING_HINT = 2131230749;
        public static final int ERROR_DIALOG_TITLE = 2131230746;
        public static final int GET_DATA_TIMROUT_HINT = 2131230752;
        public static final int GET_DATA_WAITING_HINT = 2131230751;
        public static final int GRID_UNABLE_HINT = 2131230750;
        public static final int HELP_ACTIVITY_TITLE = 2131230761;
        public static final int INPUT_NULL_AMOUNT_HINT = 2131230755;
        public static final int INPUT_NULL_CARD_ERROR_HINT = 2131230756;
        public static final int INPUT_NULL_CONFIRM_INFO_ERROR_HINT = 2131230769;
        public static final int INPUT_NULL_ERROR_HINT = 2131230753;
        public static final int INPUT_WRONG_AREA_LENTH_ERROR_HINT = 2131230767;
        public static final int INPUT_WRONG_BANKCARD_LENTH_ERROR_HINT = 2131230764;
        public static final int INPUT_WRONG_CARD_LENTH_ERROR_HINT = 2131230757;
        public static final int INPUT_WRONG_ID_LENTH_ERROR_HINT = 2131230766;
        public static final int INPUT_WRONG_LENTH_ERROR_HINT = 2131230754;
        public static final int INPUT_WRONG_NAME_LENTH_ERROR_HINT = 2131230765;
        public static final int INPUT_WRONG_PASSWORD_LENTH_ERROR_HINT = 2131230758;
        public static final int INPUT_WRONG_PHONE_LENTH_ERROR_HINT = 2131230768;
        public static final int QUERY_HISTORY_NULL = 2131230762;
        public static final int QUERY_POPUP_TITLE = 2131230747;
        public static final int STRING_HINT_CANCEL = 2131230725;
        public static final int STRING_HINT_CHANNEL_INFO_ERROR = 2131230737;
        public static final int STRING_HINT_CONFIRM = 2131230724;
        public static final int STRING_HINT_EXIT = 2131230726;
        public static final int STRING_HINT_FAILED = 2131230745;
        public static final int STRING_HINT_FIRST_CONFIRM = 2131230739;
        public static final int STRING_HINT_FORCE_DOWNLOAD_ERROR = 2131230738;
        public static final int STRING_HINT_GET_CHANNEL = 2131230734;
        public static final int STRING_HINT_IS_PAYING_ERROR = 2131230733;
        public static final int STRING_HINT_NETWORK_ERROR = 2131230735;
        public static final int STRING_HINT_NO_MEM_ERROR = 2131230732;
        public static final int STRING_HINT_NO_NETWORK_ERROR = 2131230730;
        public static final int STRING_HINT_NO_SIM_ERROR = 2131230731;
        public static final int STRING_HINT_ORDER_INFO_ERROR_CODE = 2131230728;
        public static final int STRING_HINT_ORDER_INFO_LEGAL_ERROR = 2131230729;
        public static final int STRING_HINT_SENDING_SMS = 2131230740;
        public static final int STRING_HINT_SERVER_RET_ERROR = 2131230736;
        public static final int STRING_HINT_SET_MOBILE_DATA_FAILED = 2131230742;
        public static final int STRING_HINT_SIMULATE_PAY_TIP = 2131230743;
        public static final int STRING_HINT_SUCCESS = 2131230744;
        public static final int STRING_HINT_SYN_DATA = 2131230741;
        public static final int STRING_PAY_FAILED = 2131230727;
        public static final int SUBMIT_FAILED = 2131230759;
        public static final int SUBMIT_SUCCESS = 2131230760;
        public static final int TEXT_INFO_NULL_ERROR = 2131230763;
        public static final int app_name = 2131230720;
        public static final int day = 2131230721;
        public static final int month = 2131230723;
        public static final int progress_dialog_waiting = 2131230771;
        public static final int snull = 2131230770;
        public static final int soft_update_cancel = 2131230778;
        public static final int soft_update_info = 2131230774;
        public static final int soft_update_later = 2131230776;
        public static final int soft_update_no = 2131230772;
        public static final int soft_update_title = 2131230773;
        public static final int soft_update_updatebtn = 2131230775;
        public static final int soft_updating = 2131230777;
        public static final int week = 2131230722;
    }

    public static final class style {
        public static final int AppTheme = 2131296261;
        public static final int OnScreenHintTextAppearance = 2131296262;
        public static final int PopupAnimation = 2131296258;
        public static final int back_button_normal = 2131296260;
        public static final int dialog = 2131296259;
        public static final int mytheme = 2131296256;
        public static final int transparent = 2131296257;
    }
}
