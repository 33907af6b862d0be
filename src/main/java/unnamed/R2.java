/*
 * Declares a final holder class whose nested Id class carries 1126 public int constants and
 * nothing else: no methods, no mutable state and no call order to respect. The values start at
 * 0x7f090000 and each later constant is exactly one higher than the one before it, ending at
 * 0x7f090465. The names are listed in character-code order, with capitalised names first, so a
 * constant's value follows from its position in that order. Every field is a compile-time
 * constant, so javac copies the number into any class that reads it instead of loading it from
 * here at run time.
 */
package unnamed;

/**
 * Final, so it cannot be subclassed. It declares no constructor, so Java supplies a public
 * no-argument one, but an instance would hold no state because everything here is static. Its only
 * member is the nested Id class.
 */
public final class R2 {
  /**
   * Static nested and final, holding only constants. Reading one of these fields does not trigger
   * initialization of Id, because the Java rules treat access to a constant variable as an inline
   * value. A change to any number below takes effect in a using class only after that class is
   * recompiled; a stale copy keeps the old number.
   */
  public static final class Id {

    /**
     * First and lowest value, the base of the run: 0x7f090000 is 2131296256 in decimal. Every
     * other constant equals this base plus its zero-based position, so this one is offset 0. All
     * values stay positive because the top bit of 0x7f is clear.
     */
    public static final int HIpic=0x7f090000;

    /**
     * Offset 1. Underscore (code 95) sorts before lower-case l (code 108), so Li_dialog_bind comes
     * before Lilayout_account_my and takes the smaller value.
     */
    public static final int Li_dialog_bind=0x7f090001;

    public static final int Lilayout_account_my=0x7f090002;

    public static final int Linear_captcha=0x7f090003;

    /**
     * Re_groupmember precedes Relayout_account_add for the same reason as the Li pair above: the
     * underscore sorts before the letter l.
     */
    public static final int Re_groupmember=0x7f090004;

    public static final int Relayout_account_add=0x7f090005;

    public static final int Relayout_dialog_choose_picture=0x7f090006;

    public static final int Relayout_scan_add=0x7f090007;

    /**
     * Last of the seven capitalised names, at offset 8. Upper-case letters have lower character
     * codes than lower-case ones, so all seven sort ahead of every name starting with a small
     * letter.
     */
    public static final int SwipyRefreshLayout_refresh=0x7f090008;

    /**
     * First lower-case name, offset 9 (0x7f090009). From here to the end the ordering is plain
     * character-code order on the rest of the name.
     */
    public static final int account_name=0x7f090009;

    /**
     * action0 sorts before action_bar because the digit 0 (code 48) is below the underscore (code
     * 95). That is why it holds 0x7f09000a and the action_bar group follows from 0x7f09000b.
     */
    public static final int action0=0x7f09000a;

    public static final int action_bar=0x7f09000b;

    public static final int action_bar_activity_content=0x7f09000c;

    public static final int action_bar_container=0x7f09000d;

    public static final int action_bar_root=0x7f09000e;

    public static final int action_bar_spinner=0x7f09000f;

    public static final int action_bar_subtitle=0x7f090010;

    public static final int action_bar_title=0x7f090011;

    public static final int action_container=0x7f090012;

    public static final int action_context_bar=0x7f090013;

    public static final int action_divider=0x7f090014;

    public static final int action_image=0x7f090015;

    public static final int action_menu_divider=0x7f090016;

    public static final int action_menu_presenter=0x7f090017;

    public static final int action_mode_bar=0x7f090018;

    public static final int action_mode_bar_stub=0x7f090019;

    public static final int action_mode_close_button=0x7f09001a;

    public static final int action_text=0x7f09001b;

    public static final int actions=0x7f09001c;

    public static final int activity_chooser_view_content=0x7f09001d;

    public static final int activity_main=0x7f09001e;

    /**
     * Worked position check: 0x7f09001f minus the base 0x7f090000 is 0x1f, which is 31. So this is
     * the thirty-second constant, and its decimal value is 2131296256 + 31 = 2131296287.
     */
    public static final int ad_ali_download_bt=0x7f09001f;

    public static final int ad_ali_open_bt=0x7f090020;

    public static final int ad_ali_progress=0x7f090021;

    public static final int ad_ali_progress_text=0x7f090022;

    public static final int ad_ali_webview=0x7f090023;

    public static final int add=0x7f090024;

    public static final int add_account=0x7f090025;

    public static final int alertTitle=0x7f090026;

    public static final int all=0x7f090027;

    public static final int always=0x7f090028;

    /**
     * The six appBar_function_button_N constants are adjacent, at 0x7f090029 through 0x7f09002e.
     * So appBar_function_button_0 + 3 equals appBar_function_button_3 (0x7f09002c), but only while
     * no other name sorts between them. Capital B (code 66) sorts before the underscore, so this
     * group comes ahead of app_gridview.
     */
    public static final int appBar_function_button_0=0x7f090029;

    public static final int appBar_function_button_1=0x7f09002a;

    public static final int appBar_function_button_2=0x7f09002b;

    public static final int appBar_function_button_3=0x7f09002c;

    public static final int appBar_function_button_4=0x7f09002d;

    public static final int appBar_function_button_5=0x7f09002e;

    /**
     * Directly follows appBar_function_button_5 at 0x7f09002f. Adding 6 to
     * appBar_function_button_0 lands here, not on a seventh button constant.
     */
    public static final int appBar_more_button=0x7f09002f;

    public static final int app_gridview=0x7f090030;

    public static final int app_icon=0x7f090031;

    public static final int app_introduce=0x7f090032;

    public static final int app_list_all=0x7f090033;

    public static final int app_list_red_point=0x7f090034;

    public static final int app_name=0x7f090035;

    public static final int applist_type=0x7f090036;

    public static final int arrow=0x7f090037;

    /**
     * authList, authV and authV2 occupy 0x7f090038 to 0x7f09003a in that order. A shorter name
     * that is a prefix of a longer one always sorts first, so authV comes before authV2.
     */
    public static final int authList=0x7f090038;

    /**
     * authV and authV2 are separate constants with different values (0x7f090039 and 0x7f09003a).
     * One cannot stand in for the other in a comparison or a switch.
     */
    public static final int authV=0x7f090039;

    public static final int authV2=0x7f09003a;

    public static final int auto=0x7f09003b;

    public static final int auto_focus=0x7f09003c;

    public static final int avatar=0x7f09003d;

    public static final int avatar_group=0x7f09003e;

    public static final int baba_btn=0x7f09003f;

    public static final int back=0x7f090040;

    public static final int back4Web=0x7f090041;

    public static final int base_activity_container=0x7f090042;

    public static final int beginning=0x7f090043;

    public static final int body_type=0x7f090044;

    public static final int both=0x7f090045;

    public static final int bottom=0x7f090046;

    public static final int bottom_bar=0x7f090047;

    public static final int bottom_tab=0x7f090048;

    public static final int bt=0x7f090049;

    /**
     * btnClearMsg sorts ahead of every btn_ name because capital C (code 67) is below the
     * underscore. That places it at 0x7f09004a, just before btn_accept at 0x7f09004b.
     */
    public static final int btnClearMsg=0x7f09004a;

    public static final int btn_accept=0x7f09004b;

    public static final int btn_add_other_child=0x7f09004c;

    public static final int btn_camera=0x7f09004d;

    public static final int btn_cancleact=0x7f09004e;

    public static final int btn_change_account=0x7f09004f;

    public static final int btn_commit_check_child=0x7f090050;

    public static final int btn_create_notice=0x7f090051;

    public static final int btn_delete_child=0x7f090052;

    public static final int btn_gShare=0x7f090053;

    public static final int btn_man_sex=0x7f090054;

    public static final int btn_photo=0x7f090055;

    public static final int btn_reject=0x7f090056;

    public static final int btn_relieve_accouont=0x7f090057;

    public static final int btn_report_order_error=0x7f090058;

    public static final int btn_save_email=0x7f090059;

    public static final int btn_save_name=0x7f09005a;

    public static final int btn_submit_add_child=0x7f09005b;

    public static final int btn_sumit=0x7f09005c;

    public static final int btn_title=0x7f09005d;

    public static final int btn_woman_sex=0x7f09005e;

    public static final int bucket_cover=0x7f09005f;

    public static final int bucket_name=0x7f090060;

    public static final int buttonPanel=0x7f090061;

    public static final int button_bar_cancel_only=0x7f090062;

    public static final int button_bar_left_right_buttons=0x7f090063;

    public static final int button_bar_middle_button_only=0x7f090064;

    public static final int button_cancel=0x7f090065;

    public static final int button_left=0x7f090066;

    public static final int button_middle=0x7f090067;

    public static final int button_right=0x7f090068;

    public static final int cancel_action=0x7f090069;

    public static final int cancel_btn=0x7f09006a;

    public static final int captcha_img=0x7f09006b;

    public static final int captcha_input=0x7f09006c;

    public static final int catalog=0x7f09006d;

    public static final int catalog_sub=0x7f09006e;

    public static final int cbxFeeItem=0x7f09006f;

    public static final int center=0x7f090070;

    public static final int center_horizontal=0x7f090071;

    public static final int center_progress=0x7f090072;

    public static final int center_vertical=0x7f090073;

    public static final int change_input_mode=0x7f090074;

    public static final int change_photo=0x7f090075;

    public static final int chat_item_location_description=0x7f090076;

    public static final int chat_list_v=0x7f090077;

    public static final int chat_message_fail_tip_text=0x7f090078;

    public static final int chat_message_item=0x7f090079;

    public static final int chat_message_time=0x7f09007a;

    public static final int chat_message_time_layout=0x7f09007b;

    public static final int chat_unread_count=0x7f09007c;

    public static final int check_code=0x7f09007d;

    public static final int check_isNotDisturb=0x7f09007e;

    public static final int check_isTop=0x7f09007f;

    /**
     * Worked offset extraction: 0x7f090080 & 0xffff gives 0x80, which is 128, so checkbox is the
     * 129th constant. Its decimal value is 2131296256 + 128 = 2131296384. The upper 16 bits are
     * 0x7f09 (32521) for every constant in this class.
     */
    public static final int checkbox=0x7f090080;

    public static final int checkbox_notify_group_message=0x7f090081;

    public static final int checkbox_notify_message=0x7f090082;

    public static final int checkbox_push_notify=0x7f090083;

    public static final int childrenListLinear=0x7f090084;

    public static final int chronometer=0x7f090085;

    public static final int class_rosterlist=0x7f090086;

    public static final int class_rosterlist_icon=0x7f090087;

    public static final int clear_search_btn=0x7f090088;

    public static final int clip_horizontal=0x7f090089;

    public static final int clip_vertical=0x7f09008a;

    public static final int closeWebTv=0x7f09008b;

    public static final int code_area=0x7f09008c;

    public static final int code_value=0x7f09008d;

    public static final int collapseActionView=0x7f09008e;

    public static final int common_dialog_cancel=0x7f09008f;

    public static final int common_dialog_content=0x7f090090;

    public static final int common_dialog_ok=0x7f090091;

    public static final int confirm_btn=0x7f090092;

    public static final int conn_status=0x7f090093;

    public static final int conn_status_all=0x7f090094;

    public static final int contact_add=0x7f090095;

    public static final int contact_list_v=0x7f090096;

    public static final int contact_red_spot=0x7f090097;

    public static final int content=0x7f090098;

    public static final int contentPanel=0x7f090099;

    public static final int count=0x7f09009a;

    public static final int countdown_icon=0x7f09009b;

    public static final int counter_area=0x7f09009c;

    public static final int counter_value=0x7f09009d;

    public static final int createOrder=0x7f09009e;

    public static final int create_group_chat=0x7f09009f;

    public static final int current_user=0x7f0900a0;

    public static final int custom=0x7f0900a1;

    public static final int customPanel=0x7f0900a2;

    public static final int decode=0x7f0900a3;

    public static final int decode_failed=0x7f0900a4;

    public static final int decode_succeeded=0x7f0900a5;

    public static final int decor_content_parent=0x7f0900a6;

    public static final int default_activity_button=0x7f0900a7;

    public static final int delete=0x7f0900a8;

    public static final int department=0x7f0900a9;

    public static final int desFeeItem=0x7f0900aa;

    public static final int description=0x7f0900ab;

    public static final int description_length=0x7f0900ac;

    public static final int design_bottom_sheet=0x7f0900ad;

    public static final int design_menu_item_action_area=0x7f0900ae;

    public static final int design_menu_item_action_area_stub=0x7f0900af;

    public static final int design_menu_item_text=0x7f0900b0;

    public static final int design_navigation_view=0x7f0900b1;

    public static final int details=0x7f0900b2;

    public static final int device_detail_description=0x7f0900b3;

    public static final int device_detail_list=0x7f0900b4;

    public static final int device_detail_title=0x7f0900b5;

    public static final int dialog_alphabet=0x7f0900b6;

    public static final int disableHome=0x7f0900b7;

    /**
     * divider0, divider1 and divider2 are consecutive at 0x7f0900b8, 0x7f0900b9 and 0x7f0900ba.
     * Digits sort in numeric order, so divider0 + k matches dividerk for k from 0 to 2 here.
     */
    public static final int divider0=0x7f0900b8;

    public static final int divider1=0x7f0900b9;

    public static final int divider2=0x7f0900ba;

    public static final int download_btn=0x7f0900bb;

    public static final int download_failed=0x7f0900bc;

    public static final int download_item_restart=0x7f0900bd;

    public static final int download_item_title=0x7f0900be;

    public static final int download_list=0x7f0900bf;

    public static final int download_message=0x7f0900c0;

    public static final int download_progress=0x7f0900c1;

    public static final int download_progress_layout=0x7f0900c2;

    public static final int edit=0x7f0900c3;

    public static final int editOrder=0x7f0900c4;

    public static final int edit_query=0x7f0900c5;

    public static final int edit_search=0x7f0900c6;

    public static final int emoji_a=0x7f0900c7;

    public static final int emoji_smileys=0x7f0900c8;

    public static final int end=0x7f0900c9;

    public static final int end_guide=0x7f0900ca;

    public static final int end_padder=0x7f0900cb;

    public static final int end_point=0x7f0900cc;

    public static final int enterAlways=0x7f0900cd;

    public static final int enterAlwaysCollapsed=0x7f0900ce;

    public static final int envelope=0x7f0900cf;

    public static final int envelope_background=0x7f0900d0;

    public static final int envelope_beat=0x7f0900d1;

    public static final int envelope_beat_container=0x7f0900d2;

    public static final int envelope_beat_num=0x7f0900d3;

    public static final int envelope_container=0x7f0900d4;

    public static final int envelope_cover=0x7f0900d5;

    /**
     * envelope_cover2 follows envelope_cover by one (0x7f0900d5 then 0x7f0900d6). The shorter
     * prefix name sorts first.
     */
    public static final int envelope_cover2=0x7f0900d6;

    public static final int envelope_layout=0x7f0900d7;

    public static final int envelope_letter=0x7f0900d8;

    public static final int envelope_pay=0x7f0900d9;

    public static final int error=0x7f0900da;

    public static final int et_EditContent=0x7f0900db;

    public static final int et_NewPassword=0x7f0900dc;

    public static final int et_NewPasswordAgain=0x7f0900dd;

    public static final int et_inputReject=0x7f0900de;

    public static final int et_input_child_idcard=0x7f0900df;

    public static final int et_input_child_name=0x7f0900e0;

    public static final int et_mail=0x7f0900e1;

    public static final int et_name=0x7f0900e2;

    public static final int et_notice_content=0x7f0900e3;

    public static final int et_notice_title=0x7f0900e4;

    public static final int et_search_text=0x7f0900e5;

    public static final int et_update_grade_name=0x7f0900e6;

    public static final int et_update_school_name=0x7f0900e7;

    public static final int et_update_school_year=0x7f0900e8;

    public static final int exitUntilCollapsed=0x7f0900e9;

    public static final int expand_activities_button=0x7f0900ea;

    public static final int expanded_menu=0x7f0900eb;

    public static final int extra=0x7f0900ec;

    public static final int extra_panel=0x7f0900ed;

    public static final int fake_search_text2=0x7f0900ee;

    public static final int feeDialogChange=0x7f0900ef;

    public static final int feeDialogContent=0x7f0900f0;

    public static final int feeDialogFeeCost=0x7f0900f1;

    public static final int feeDialogOrderAmount=0x7f0900f2;

    public static final int feeDialogPay=0x7f0900f3;

    public static final int feeDialogTotalAmount=0x7f0900f4;

    public static final int feeIntroduce=0x7f0900f5;

    public static final int feeItemNum=0x7f0900f6;

    public static final int file_icon=0x7f0900f7;

    public static final int file_path=0x7f0900f8;

    public static final int fill=0x7f0900f9;

    public static final int fill_horizontal=0x7f0900fa;

    public static final int fill_vertical=0x7f0900fb;

    public static final int finish=0x7f0900fc;

    public static final int fixed=0x7f0900fd;

    public static final int frag_videoview=0x7f0900fe;

    /**
     * Offset 255 (0xff), the last value whose low byte fits in 0x00 to 0xff. The next constant
     * moves the offset into a second byte.
     */
    public static final int fragment=0x7f0900ff;

    /**
     * Offset 256. The low 16 bits become 0x0100 while the upper half stays 0x7f09. The one-step
     * sequence carries across the byte boundary without a gap.
     */
    public static final int frameContainer=0x7f090100;

    public static final int framelayout_capture=0x7f090101;

    public static final int go_back=0x7f090102;

    public static final int go_forward=0x7f090103;

    public static final int goup_class_list=0x7f090104;

    public static final int goup_class_list_icon=0x7f090105;

    public static final int goup_list=0x7f090106;

    public static final int goup_list_icon=0x7f090107;

    public static final int grant_back=0x7f090108;

    public static final int grant_description=0x7f090109;

    public static final int grant_error=0x7f09010a;

    public static final int grant_error_container=0x7f09010b;

    public static final int grant_error_progressbar=0x7f09010c;

    public static final int grant_login=0x7f09010d;

    public static final int grant_login_cancel=0x7f09010e;

    public static final int grant_logo=0x7f09010f;

    public static final int grant_qrcode_error=0x7f090110;

    public static final int gridView_gMember=0x7f090111;

    public static final int gridview=0x7f090112;

    public static final int groupQrIcon=0x7f090113;

    public static final int groupQrImg=0x7f090114;

    public static final int groupQrName=0x7f090115;

    public static final int guidePages=0x7f090116;

    public static final int h5pay=0x7f090117;

    public static final int head_arrowImageView=0x7f090118;

    public static final int head_contentLayout=0x7f090119;

    public static final int head_lastUpdatedTextView=0x7f09011a;

    public static final int head_progressBar=0x7f09011b;

    public static final int head_tipsTextView=0x7f09011c;

    public static final int hold_device_detail=0x7f09011d;

    public static final int hold_device_error=0x7f09011e;

    public static final int hold_device_item_description=0x7f09011f;

    public static final int hold_device_item_icon=0x7f090120;

    public static final int hold_device_item_time=0x7f090121;

    public static final int hold_device_item_title=0x7f090122;

    public static final int hold_device_list=0x7f090123;

    public static final int holder=0x7f090124;

    public static final int home=0x7f090125;

    public static final int homeAsUp=0x7f090126;

    /**
     * homeNewsItem constants sort before home_ad_container because capital N (code 78) is below
     * the underscore. homeOrderItem2Detail comes before homeOrderItemAmount because the digit 2
     * (code 50) is below capital A (code 65).
     */
    public static final int homeNewsItemContent=0x7f090127;

    public static final int homeNewsItemIcon=0x7f090128;

    public static final int homeNewsItemLinear=0x7f090129;

    public static final int homeNewsItemName=0x7f09012a;

    public static final int homeNewsItemOps=0x7f09012b;

    public static final int homeNewsItemTime=0x7f09012c;

    public static final int homeOrderItem2Detail=0x7f09012d;

    public static final int homeOrderItem2Divider=0x7f09012e;

    public static final int homeOrderItemAmount=0x7f09012f;

    public static final int homeOrderItemChildName=0x7f090130;

    public static final int homeOrderItemIcon=0x7f090131;

    public static final int homeOrderItemName=0x7f090132;

    public static final int homeOrderItemPayStatus=0x7f090133;

    public static final int homeOrderItemTime=0x7f090134;

    public static final int homeOrderItemTitle=0x7f090135;

    public static final int home_ad_container=0x7f090136;

    public static final int home_ad_img=0x7f090137;

    public static final int home_addchild=0x7f090138;

    public static final int home_addchild_container=0x7f090139;

    public static final int home_appbar=0x7f09013a;

    public static final int home_order=0x7f09013b;

    /**
     * home_pic_1 (0x7f09013c) and home_pic_3 (0x7f09013d) differ by one, not two, because no
     * home_pic_2 constant sits between them. The numeric suffix in a name gives no offset to add.
     */
    public static final int home_pic_1=0x7f09013c;

    public static final int home_pic_3=0x7f09013d;

    public static final int home_unpaid_container=0x7f09013e;

    public static final int home_unpaid_count=0x7f09013f;

    /**
     * homepage_ constants follow all home_ constants because lower-case p (code 112) sorts after
     * the underscore (code 95).
     */
    public static final int homepage_app_bar=0x7f090140;

    public static final int homepage_detail_list=0x7f090141;

    public static final int homepage_refresh=0x7f090142;

    /**
     * homepage_toolbar1 and homepage_toolbar2 are adjacent (0x7f090143 and 0x7f090144). Digits
     * sort before the underscore, so both come ahead of homepage_toolbar_add.
     */
    public static final int homepage_toolbar1=0x7f090143;

    public static final int homepage_toolbar2=0x7f090144;

    public static final int homepage_toolbar_add=0x7f090145;

    public static final int homepage_toolbar_class=0x7f090146;

    public static final int homepage_toolbar_extension_container=0x7f090147;

    /**
     * Word-suffixed names sort by spelling, not by meaning. homepage_toolbar_four is 0x7f090148,
     * one is 0x7f090149, three is 0x7f09014e and two is 0x7f09014f. So four < one < three < two
     * numerically, and code cannot rely on the words to give an ascending order.
     */
    public static final int homepage_toolbar_four=0x7f090148;

    public static final int homepage_toolbar_one=0x7f090149;

    public static final int homepage_toolbar_pay=0x7f09014a;

    public static final int homepage_toolbar_resource=0x7f09014b;

    public static final int homepage_toolbar_search=0x7f09014c;

    public static final int homepage_toolbar_statistics=0x7f09014d;

    public static final int homepage_toolbar_three=0x7f09014e;

    public static final int homepage_toolbar_two=0x7f09014f;

    public static final int how_it_works=0x7f090150;

    public static final int ibMLLocate=0x7f090151;

    public static final int ic_search_btn=0x7f090152;

    public static final int icon=0x7f090153;

    public static final int icon_group=0x7f090154;

    /**
     * icon_sub1 (0x7f090155) and icon_sub3 (0x7f090156) are adjacent, like home_pic_1 and
     * home_pic_3. The gap in the suffixes does not appear in the values.
     */
    public static final int icon_sub1=0x7f090155;

    public static final int icon_sub3=0x7f090156;

    public static final int ifRoom=0x7f090157;

    public static final int image=0x7f090158;

    public static final int image_count=0x7f090159;

    public static final int image_error=0x7f09015a;

    public static final int image_ic_unread=0x7f09015b;

    public static final int include_back=0x7f09015c;

    public static final int include_search=0x7f09015d;

    public static final int indicatorPaid=0x7f09015e;

    public static final int indicatorRefund=0x7f09015f;

    public static final int indicatorUnpaid=0x7f090160;

    public static final int info=0x7f090161;

    public static final int info_tv=0x7f090162;

    public static final int inline_progress=0x7f090163;

    public static final int inputCancel=0x7f090164;

    public static final int inputEditText=0x7f090165;

    public static final int inputOk=0x7f090166;

    public static final int inputSubTitle=0x7f090167;

    public static final int inputTitle=0x7f090168;

    public static final int input_area=0x7f090169;

    public static final int input_panel=0x7f09016a;

    public static final int internetSetting=0x7f09016b;

    public static final int invitePersonFromLinar=0x7f09016c;

    public static final int invitePersonFromTv=0x7f09016d;

    public static final int isearch_addfriend=0x7f09016e;

    public static final int itemFeeAmount=0x7f09016f;

    public static final int item_applist_title=0x7f090170;

    public static final int item_operation_tv=0x7f090171;

    public static final int item_touch_helper_previous_elevation=0x7f090172;

    public static final int iv=0x7f090173;

    public static final int ivLocationTip=0x7f090174;

    public static final int ivMLISelected=0x7f090175;

    public static final int ivMLPLoading=0x7f090176;

    /**
     * All iv_ names with a capital after the underscore (iv_BindEmail... to iv_ModifyPassword...)
     * sort ahead of the lower-case iv_ names. They span 0x7f090177 to 0x7f09017c, and iv_ali
     * follows at 0x7f09017d.
     */
    public static final int iv_BindEmail_arrow_right=0x7f090177;

    public static final int iv_BindPhone_arrow_right=0x7f090178;

    public static final int iv_BindQQ_arrow_right=0x7f090179;

    public static final int iv_BindWeiBo_arrow_right=0x7f09017a;

    public static final int iv_BindWeiXin_arrow_right=0x7f09017b;

    public static final int iv_ModifyPassword_arrow_right=0x7f09017c;

    public static final int iv_ali=0x7f09017d;

    public static final int iv_ali_k12=0x7f09017e;

    public static final int iv_apply=0x7f09017f;

    /**
     * iv_avatar (0x7f090180) and iv_avator (0x7f090181) are two distinct constants one step apart.
     * Choosing the wrong spelling compiles without error but yields a different number.
     */
    public static final int iv_avatar=0x7f090180;

    public static final int iv_avator=0x7f090181;

    public static final int iv_bind_close=0x7f090182;

    public static final int iv_child_arrow_right=0x7f090183;

    public static final int iv_daly_infor=0x7f090184;

    public static final int iv_delete=0x7f090185;

    public static final int iv_edit=0x7f090186;

    public static final int iv_feedback_arrow_right=0x7f090187;

    public static final int iv_file_type=0x7f090188;

    public static final int iv_groupAvatar=0x7f090189;

    public static final int iv_hold_device_arrow_right=0x7f09018a;

    public static final int iv_icon_child=0x7f09018b;

    public static final int iv_icon_feedback=0x7f09018c;

    public static final int iv_icon_orders=0x7f09018d;

    public static final int iv_icon_remainder=0x7f09018e;

    public static final int iv_icon_safety=0x7f09018f;

    public static final int iv_icon_settings=0x7f090190;

    public static final int iv_icon_shareime=0x7f090191;

    public static final int iv_image_url=0x7f090192;

    public static final int iv_jh=0x7f090193;

    public static final int iv_loading=0x7f090194;

    public static final int iv_loading_runpic=0x7f090195;

    public static final int iv_loginAccount_arrow_right=0x7f090196;

    public static final int iv_muted=0x7f090197;

    public static final int iv_no_network_error=0x7f090198;

    public static final int iv_orders_arrow_right=0x7f090199;

    public static final int iv_photo=0x7f09019a;

    public static final int iv_prompt=0x7f09019b;

    public static final int iv_prompt_check_class=0x7f09019c;

    public static final int iv_prompt_check_school=0x7f09019d;

    public static final int iv_prompt_photo=0x7f09019e;

    public static final int iv_prompt_relation=0x7f09019f;

    public static final int iv_qr_arrow=0x7f0901a0;

    public static final int iv_refresh_error=0x7f0901a1;

    public static final int iv_remainder_arrow_right=0x7f0901a2;

    public static final int iv_safety_arrow_right=0x7f0901a3;

    public static final int iv_search_clear=0x7f0901a4;

    public static final int iv_settings_arrow_right=0x7f0901a5;

    public static final int iv_shareime_arrow_right=0x7f0901a6;

    public static final int iv_sub=0x7f0901a7;

    public static final int iv_union=0x7f0901a8;

    public static final int iv_upate_groupphoto=0x7f0901a9;

    public static final int iv_wx=0x7f0901aa;

    public static final int joinBtn=0x7f0901ab;

    public static final int joinGroup=0x7f0901ac;

    public static final int joinGroupImg=0x7f0901ad;

    public static final int joinGroupName=0x7f0901ae;

    public static final int key_value=0x7f0901af;

    public static final int keyboard_watch=0x7f0901b0;

    public static final int largeLabel=0x7f0901b1;

    public static final int launch_product_query=0x7f0901b2;

    public static final int layout_EditShow=0x7f0901b3;

    public static final int layout_TextShow=0x7f0901b4;

    public static final int layout_chat_item=0x7f0901b5;

    public static final int layout_choose_content=0x7f0901b6;

    public static final int layout_contact_act=0x7f0901b7;

    public static final int layout_title=0x7f0901b8;

    public static final int left=0x7f0901b9;

    public static final int leftView=0x7f0901ba;

    public static final int leftViewStub=0x7f0901bb;

    public static final int letter_subtitle=0x7f0901bc;

    public static final int letter_title=0x7f0901bd;

    public static final int letters_indexSection_listview=0x7f0901be;

    public static final int li_groupMember=0x7f0901bf;

    public static final int li_item_notice=0x7f0901c0;

    /**
     * line1 (0x7f0901c1) and line3 (0x7f0901c2) are adjacent. Adding 2 to line1 gives 0x7f0901c3,
     * which is linearHeaderConversation.
     */
    public static final int line1=0x7f0901c1;

    public static final int line3=0x7f0901c2;

    public static final int linearHeaderConversation=0x7f0901c3;

    /**
     * linearLayout01 sorts after linearHeaderConversation (H before L) and before linear_auth_list
     * (capital L before the underscore).
     */
    public static final int linearLayout01=0x7f0901c4;

    public static final int linear_auth_list=0x7f0901c5;

    public static final int linear_auth_list_icon=0x7f0901c6;

    public static final int linear_owner=0x7f0901c7;

    public static final int linear_paycontent=0x7f0901c8;

    public static final int linear_viewpage=0x7f0901c9;

    /**
     * list, listMode, listView and list_item take 0x7f0901ca to 0x7f0901cd. The bare prefix comes
     * first, then capitals, then the underscore form.
     */
    public static final int list=0x7f0901ca;

    public static final int listMode=0x7f0901cb;

    public static final int listView=0x7f0901cc;

    public static final int list_item=0x7f0901cd;

    public static final int list_recent_chats=0x7f0901ce;

    public static final int list_room=0x7f0901cf;

    public static final int list_search_roster_result=0x7f0901d0;

    public static final int listview_child=0x7f0901d1;

    public static final int listview_invites=0x7f0901d2;

    public static final int listview_members=0x7f0901d3;

    public static final int listview_notice=0x7f0901d4;

    public static final int llMLMain=0x7f0901d5;

    public static final int ll_back=0x7f0901d6;

    public static final int ll_cancel=0x7f0901d7;

    public static final int ll_confirm=0x7f0901d8;

    public static final int ll_error_qrcode=0x7f0901d9;

    public static final int ll_message_notify=0x7f0901da;

    public static final int ll_my_qrcode=0x7f0901db;

    public static final int ll_qr=0x7f0901dc;

    public static final int ll_save_qrcode=0x7f0901dd;

    public static final int ll_send_notice=0x7f0901de;

    public static final int ll_sweep=0x7f0901df;

    public static final int ll_tradeId=0x7f0901e0;

    public static final int loadingview=0x7f0901e1;

    public static final int localTitle4Web=0x7f0901e2;

    public static final int location_show_description=0x7f0901e3;

    public static final int location_show_map=0x7f0901e4;

    public static final int location_show_me=0x7f0901e5;

    public static final int location_show_title=0x7f0901e6;

    public static final int login_but=0x7f0901e7;

    public static final int login_weixin=0x7f0901e8;

    public static final int lvPoiList=0x7f0901e9;

    public static final int lv_message_operation=0x7f0901ea;

    public static final int lv_popup_list=0x7f0901eb;

    public static final int mMapView=0x7f0901ec;

    public static final int main_tab=0x7f0901ed;

    public static final int main_tab_first=0x7f0901ee;

    public static final int main_tab_home=0x7f0901ef;

    public static final int main_tab_personal=0x7f0901f0;

    public static final int mama_btn=0x7f0901f1;

    public static final int manage_stu_add=0x7f0901f2;

    public static final int manage_stu_cur_num=0x7f0901f3;

    public static final int manage_stu_info=0x7f0901f4;

    public static final int manage_stu_navi=0x7f0901f5;

    public static final int manage_stu_num_navi=0x7f0901f6;

    public static final int manage_stu_total_num=0x7f0901f7;

    public static final int manage_stu_vp=0x7f0901f8;

    public static final int manually_add_account=0x7f0901f9;

    public static final int mark4AuthMsg=0x7f0901fa;

    public static final int masked=0x7f0901fb;

    public static final int me_image=0x7f0901fc;

    public static final int media_actions=0x7f0901fd;

    public static final int menu_panel=0x7f0901fe;

    /**
     * Offset 511 (0x1ff), the last value before the low 16 bits reach 0x0200.
     */
    public static final int menu_popup_list=0x7f0901ff;

    /**
     * Offset 512. The sequence crosses from 0x7f0901ff to 0x7f090200 with no gap, so the value -
     * 0x7f090000 arithmetic still yields the position.
     */
    public static final int message=0x7f090200;

    public static final int message_listview=0x7f090201;

    public static final int message_notify=0x7f090202;

    public static final int message_notify_checkbox=0x7f090203;

    public static final int middle=0x7f090204;

    public static final int middleView=0x7f090205;

    public static final int middleViewStub=0x7f090206;

    public static final int mini=0x7f090207;

    public static final int mobile_phone_album=0x7f090208;

    public static final int msg4send=0x7f090209;

    public static final int msgLinear=0x7f09020a;

    public static final int msgResultTv=0x7f09020b;

    public static final int multiply=0x7f09020c;

    public static final int nainai_btn=0x7f09020d;

    public static final int name=0x7f09020e;

    public static final int name_in_groupchat=0x7f09020f;

    public static final int navigation_header_container=0x7f090210;

    public static final int network_radiobtn=0x7f090211;

    public static final int never=0x7f090212;

    public static final int newsFooterLoadingView=0x7f090213;

    public static final int newsItemOneImageCP=0x7f090214;

    public static final int newsItemOneImageTag=0x7f090215;

    public static final int newsItemOneImageTitle=0x7f090216;

    public static final int newsItemOneImageView=0x7f090217;

    public static final int newsNotifyFirstItem=0x7f090218;

    public static final int newsNotifyFirstItemTime=0x7f090219;

    public static final int newsNotifySecondItem=0x7f09021a;

    public static final int newsNotifySecondItemTime=0x7f09021b;

    public static final int news_notify_arrow=0x7f09021c;

    public static final int news_notify_icon=0x7f09021d;

    public static final int next_otp=0x7f09021e;

    public static final int no_dynamic=0x7f09021f;

    public static final int none=0x7f090220;

    public static final int normal=0x7f090221;

    public static final int normal_grp=0x7f090222;

    public static final int notice_chat_content=0x7f090223;

    public static final int notice_chat_content_list=0x7f090224;

    public static final int notice_chat_content_more=0x7f090225;

    public static final int notice_chat_content_none=0x7f090226;

    public static final int notification_background=0x7f090227;

    public static final int notification_main_column=0x7f090228;

    public static final int notification_main_column_container=0x7f090229;

    public static final int notifySetting=0x7f09022a;

    public static final int notify_container=0x7f09022b;

    public static final int notify_switch=0x7f09022c;

    public static final int opAmount=0x7f09022d;

    public static final int opBasis=0x7f09022e;

    /**
     * opCbxAli through opCbxWx are consecutive, 0x7f09022f to 0x7f090233. The opLinear group at
     * 0x7f09023c to 0x7f090240 and the opTv group further on are also listed in spelling order
     * rather than in one fixed sequence of suffixes.
     */
    public static final int opCbxAli=0x7f09022f;

    public static final int opCbxAliK12=0x7f090230;

    public static final int opCbxJh=0x7f090231;

    public static final int opCbxUnin=0x7f090232;

    public static final int opCbxWx=0x7f090233;

    public static final int opChangePayMethod=0x7f090234;

    public static final int opClassName=0x7f090235;

    public static final int opCreateTime=0x7f090236;

    public static final int opDetailLinear=0x7f090237;

    public static final int opEndTime=0x7f090238;

    public static final int opFeeAmount=0x7f090239;

    public static final int opFeeName=0x7f09023a;

    public static final int opFinalPay=0x7f09023b;

    public static final int opLinearAli=0x7f09023c;

    public static final int opLinearAliK12=0x7f09023d;

    public static final int opLinearJh=0x7f09023e;

    public static final int opLinearUnion=0x7f09023f;

    public static final int opLinearWx=0x7f090240;

    public static final int opOrderNo=0x7f090241;

    public static final int opPayBtn=0x7f090242;

    public static final int opSchoolName=0x7f090243;

    public static final int opStatus=0x7f090244;

    public static final int opStuName=0x7f090245;

    public static final int opTotalAmount=0x7f090246;

    public static final int opTradeId=0x7f090247;

    public static final int opTvAli=0x7f090248;

    public static final int opTvAliCost=0x7f090249;

    public static final int opTvAliK12=0x7f09024a;

    public static final int opTvAliK12Cost=0x7f09024b;

    public static final int opTvJh=0x7f09024c;

    public static final int opTvJhCost=0x7f09024d;

    /**
     * opTvUninCost (0x7f09024e) sorts before opTvUnion (0x7f09024f): after the shared prefix
     * opTvUni, n (code 110) is below o (code 111). That is why the Cost constant for this pair
     * precedes its base name, unlike opTvAli and opTvAliCost.
     */
    public static final int opTvUninCost=0x7f09024e;

    public static final int opTvUnion=0x7f09024f;

    public static final int opTvWx=0x7f090250;

    public static final int opTvWxCost=0x7f090251;

    public static final int open_other_btn=0x7f090252;

    public static final int open_plugins=0x7f090253;

    public static final int open_smiley=0x7f090254;

    public static final int operation_content_panel=0x7f090255;

    public static final int operation_panel=0x7f090256;

    public static final int orAmount=0x7f090257;

    public static final int orClass=0x7f090258;

    public static final int orMethod=0x7f090259;

    public static final int orName=0x7f09025a;

    public static final int orNo=0x7f09025b;

    public static final int orOrg=0x7f09025c;

    public static final int orPayNo=0x7f09025d;

    public static final int orStuName=0x7f09025e;

    public static final int orTime=0x7f09025f;

    public static final int orderLocked=0x7f090260;

    public static final int orderLockedText=0x7f090261;

    public static final int orderNegative=0x7f090262;

    public static final int orderNoRecord=0x7f090263;

    public static final int orderPAmount=0x7f090264;

    public static final int orderPDetail=0x7f090265;

    public static final int orderPNo=0x7f090266;

    public static final int orderUnlockPay=0x7f090267;

    public static final int orderUnlockWaive=0x7f090268;

    public static final int original_image=0x7f090269;

    public static final int other_avator=0x7f09026a;

    public static final int other_name=0x7f09026b;

    public static final int otp_desc=0x7f09026c;

    public static final int otp_detail_flag=0x7f09026d;

    public static final int otp_loading=0x7f09026e;

    public static final int otp_permission=0x7f09026f;

    public static final int otp_pin=0x7f090270;

    public static final int otp_role=0x7f090271;

    public static final int otp_scan=0x7f090272;

    public static final int otp_time=0x7f090273;

    public static final int otp_unbind_description=0x7f090274;

    public static final int otp_unbind_description2=0x7f090275;

    public static final int otp_unbind_icon=0x7f090276;

    public static final int packet=0x7f090277;

    public static final int page_content=0x7f090278;

    public static final int pager=0x7f090279;

    public static final int parallax=0x7f09027a;

    public static final int parentPanel=0x7f09027b;

    public static final int parent_reg_random_clear=0x7f09027c;

    public static final int parent_reg_random_et=0x7f09027d;

    public static final int parent_reg_stu_name_et=0x7f09027e;

    public static final int parent_reg_username_clear=0x7f09027f;

    public static final int parent_role_sel=0x7f090280;

    public static final int payList=0x7f090281;

    public static final int payOrderItem2Pay=0x7f090282;

    public static final int payOrderItem2PayLinear=0x7f090283;

    public static final int payOrderItemAmount=0x7f090284;

    public static final int payOrderItemBottom=0x7f090285;

    public static final int payOrderItemEndTime=0x7f090286;

    public static final int payOrderItemStuName=0x7f090287;

    public static final int payOrderItemTime=0x7f090288;

    public static final int payOrderItemTitle=0x7f090289;

    public static final int payPaid=0x7f09028a;

    public static final int payRefund=0x7f09028b;

    public static final int payStatusDialogAll=0x7f09028c;

    public static final int payStatusDialogDone=0x7f09028d;

    public static final int payStatusDialogUnpaid=0x7f09028e;

    public static final int payStatusGroup=0x7f09028f;

    public static final int payUnpaid=0x7f090290;

    public static final int payV2=0x7f090291;

    public static final int pb=0x7f090292;

    /**
     * peerInfoLayout (0x7f090293) and peerinfolayout (0x7f090294) differ only by letter case. Java
     * identifiers are case-sensitive, so they are separate fields with different values.
     */
    public static final int peerInfoLayout=0x7f090293;

    public static final int peerinfolayout=0x7f090294;

    public static final int permission_desc=0x7f090295;

    public static final int personal_card_message_account=0x7f090296;

    public static final int personal_card_message_avatar=0x7f090297;

    public static final int personal_card_message_name=0x7f090298;

    public static final int photograph=0x7f090299;

    /**
     * picLiear0, picLiear1 and picLiear2 run from 0x7f09029a to 0x7f09029c. Here the digit suffix
     * does match the offset from picLiear0.
     */
    public static final int picLiear0=0x7f09029a;

    public static final int picLiear1=0x7f09029b;

    public static final int picLiear2=0x7f09029c;

    public static final int pick=0x7f09029d;

    public static final int picture=0x7f09029e;

    public static final int pin=0x7f09029f;

    public static final int pin_value=0x7f0902a0;

    public static final int placeholder=0x7f0902a1;

    public static final int plugin_icon=0x7f0902a2;

    public static final int plugin_name=0x7f0902a3;

    public static final int plusFeeItem=0x7f0902a4;

    public static final int position=0x7f0902a5;

    public static final int postOrder=0x7f0902a6;

    public static final int preview=0x7f0902a7;

    public static final int problemInProfileAssistant=0x7f0902a8;

    public static final int problemInProfileTrouble=0x7f0902a9;

    public static final int profile_account=0x7f0902aa;

    public static final int profile_add_again=0x7f0902ab;

    public static final int profile_avator=0x7f0902ac;

    public static final int profile_department=0x7f0902ad;

    public static final int profile_l_department=0x7f0902ae;

    public static final int profile_l_mail=0x7f0902af;

    public static final int profile_l_phone=0x7f0902b0;

    public static final int profile_mail=0x7f0902b1;

    public static final int profile_name=0x7f0902b2;

    public static final int profile_phone=0x7f0902b3;

    public static final int profile_remark=0x7f0902b4;

    public static final int profile_send_message=0x7f0902b5;

    public static final int progress=0x7f0902b6;

    /**
     * progressBar (0x7f0902b7) and progress_bar (0x7f0902b9) are separate constants two steps
     * apart, with progressContainer between them. They compare unequal.
     */
    public static final int progressBar=0x7f0902b7;

    public static final int progressContainer=0x7f0902b8;

    public static final int progress_bar=0x7f0902b9;

    public static final int progress_circular=0x7f0902ba;

    /**
     * progress_container (0x7f0902bb) is a different field and value from progressContainer
     * (0x7f0902b8), even though the spellings differ only by the underscore and the capital.
     */
    public static final int progress_container=0x7f0902bb;

    public static final int progress_horizontal=0x7f0902bc;

    public static final int progress_text=0x7f0902bd;

    public static final int prompt_textView=0x7f0902be;

    public static final int prompt_tips=0x7f0902bf;

    public static final int ptr_classic_header_rotate_view_header_text=0x7f0902c0;

    public static final int ptrheader_list_view_frame=0x7f0902c1;

    public static final int qr_description=0x7f0902c2;

    public static final int qrcode_iv_my=0x7f0902c3;

    public static final int qrcode_iv_photo=0x7f0902c4;

    public static final int qrcode_user_name=0x7f0902c5;

    public static final int quit=0x7f0902c6;

    public static final int radio=0x7f0902c7;

    public static final int record_btn=0x7f0902c8;

    public static final int record_button=0x7f0902c9;

    public static final int record_button_fl=0x7f0902ca;

    public static final int record_cancel=0x7f0902cb;

    public static final int record_cancel_up=0x7f0902cc;

    public static final int record_close=0x7f0902cd;

    public static final int record_popup=0x7f0902ce;

    public static final int record_preview=0x7f0902cf;

    public static final int record_progressbar=0x7f0902d0;

    public static final int record_switch_camera=0x7f0902d1;

    public static final int record_time=0x7f0902d2;

    public static final int record_volume=0x7f0902d3;

    public static final int refresh=0x7f0902d4;

    public static final int refresh_loading=0x7f0902d5;

    public static final int reg_parent_role_enter=0x7f0902d6;

    public static final int reg_parent_role_oth_v=0x7f0902d7;

    public static final int reg_parent_role_v=0x7f0902d8;

    public static final int reg_role_oth_v=0x7f0902d9;

    public static final int reg_role_v=0x7f0902da;

    public static final int reject=0x7f0902db;

    public static final int relayout_error=0x7f0902dc;

    public static final int rename_edittext=0x7f0902dd;

    public static final int rename_root=0x7f0902de;

    public static final int resourse_name=0x7f0902df;

    public static final int restart_preview=0x7f0902e0;

    public static final int resultCreateOrder=0x7f0902e1;

    public static final int return_scan_result=0x7f0902e2;

    public static final int right=0x7f0902e3;

    public static final int rightView=0x7f0902e4;

    public static final int rightViewStub=0x7f0902e5;

    public static final int right_icon=0x7f0902e6;

    public static final int right_side=0x7f0902e7;

    public static final int rlMLPIItem=0x7f0902e8;

    public static final int rl_BindView=0x7f0902e9;

    public static final int rl_DialogView=0x7f0902ea;

    public static final int rl_child_relation=0x7f0902eb;

    public static final int rl_choose_class=0x7f0902ec;

    public static final int rl_choose_complete=0x7f0902ed;

    public static final int rl_choose_prompt=0x7f0902ee;

    public static final int rl_choose_school=0x7f0902ef;

    public static final int rl_clear_cache=0x7f0902f0;

    public static final int rl_content=0x7f0902f1;

    public static final int rl_prompt_bottom=0x7f0902f2;

    public static final int rl_update_version=0x7f0902f3;

    public static final int role_oth_btn=0x7f0902f4;

    public static final int row_id=0x7f0902f5;

    public static final int saveGroupQr=0x7f0902f6;

    public static final int save_picture_btn=0x7f0902f7;

    public static final int scan_barcode=0x7f0902f8;

    public static final int scan_qr_code=0x7f0902f9;

    public static final int screen=0x7f0902fa;

    public static final int scroll=0x7f0902fb;

    public static final int scrollIndicatorDown=0x7f0902fc;

    public static final int scrollIndicatorUp=0x7f0902fd;

    /**
     * scrollView (0x7f0902fe) and the next constant scroll_view (0x7f0902ff) are distinct values
     * despite the near-identical names.
     */
    public static final int scrollView=0x7f0902fe;

    /**
     * Offset 767 (0x2ff), the last value before the low 16 bits reach 0x0300.
     */
    public static final int scroll_view=0x7f0902ff;

    /**
     * Offset 768. The count continues in unit steps across the boundary, so scrollable sorts after
     * scroll_view only because the underscore is below the letter a.
     */
    public static final int scrollable=0x7f090300;

    public static final int search_badge=0x7f090301;

    public static final int search_bar=0x7f090302;

    public static final int search_btn=0x7f090303;

    public static final int search_button=0x7f090304;

    public static final int search_close_btn=0x7f090305;

    public static final int search_edit_frame=0x7f090306;

    public static final int search_go_btn=0x7f090307;

    public static final int search_location=0x7f090308;

    public static final int search_location_list=0x7f090309;

    public static final int search_location_view=0x7f09030a;

    public static final int search_mag_icon=0x7f09030b;

    public static final int search_plate=0x7f09030c;

    public static final int search_res_add=0x7f09030d;

    public static final int search_res_all_l=0x7f09030e;

    public static final int search_res_icon=0x7f09030f;

    public static final int search_res_info=0x7f090310;

    public static final int search_res_name=0x7f090311;

    public static final int search_src_text=0x7f090312;

    public static final int search_voice_btn=0x7f090313;

    public static final int select=0x7f090314;

    public static final int selectNum=0x7f090315;

    public static final int select_dialog_listview=0x7f090316;

    public static final int selected_avatar=0x7f090317;

    public static final int selected_bar=0x7f090318;

    public static final int send=0x7f090319;

    public static final int sendUrlCancel=0x7f09031a;

    public static final int sendUrlOk=0x7f09031b;

    public static final int sendUrlTxt=0x7f09031c;

    public static final int send_area=0x7f09031d;

    public static final int send_message_fail_tips=0x7f09031e;

    public static final int send_panel_bottom=0x7f09031f;

    public static final int sending_message_tips=0x7f090320;

    /**
     * setting (0x7f090321) and settings (0x7f090322) are adjacent but unequal. The shorter prefix
     * sorts first.
     */
    public static final int setting=0x7f090321;

    public static final int settings=0x7f090322;

    public static final int settings_remarks_name=0x7f090323;

    public static final int shareClipBoard=0x7f090324;

    public static final int shareContainer=0x7f090325;

    public static final int shareOrgLinear=0x7f090326;

    public static final int shareQQ=0x7f090327;

    public static final int shareQrCode=0x7f090328;

    public static final int shareReload=0x7f090329;

    public static final int shareSendFriend=0x7f09032a;

    public static final int shareSina=0x7f09032b;

    public static final int shareWX=0x7f09032c;

    public static final int shareWXG=0x7f09032d;

    public static final int shortcut=0x7f09032e;

    public static final int showCustom=0x7f09032f;

    public static final int showHome=0x7f090330;

    public static final int showTitle=0x7f090331;

    public static final int show_text=0x7f090332;

    public static final int sidrbar=0x7f090333;

    public static final int simpleTitleRl=0x7f090334;

    public static final int smallLabel=0x7f090335;

    public static final int smiley_icon=0x7f090336;

    public static final int smiley_name=0x7f090337;

    public static final int smileys_layout=0x7f090338;

    public static final int snackbar_action=0x7f090339;

    public static final int snackbar_text=0x7f09033a;

    public static final int snap=0x7f09033b;

    public static final int spacer=0x7f09033c;

    public static final int splashAdvertisement=0x7f09033d;

    public static final int splashAdvertisementContainer=0x7f09033e;

    public static final int splashQuit=0x7f09033f;

    public static final int split_action_bar=0x7f090340;

    public static final int src_atop=0x7f090341;

    public static final int src_in=0x7f090342;

    public static final int src_over=0x7f090343;

    public static final int start=0x7f090344;

    public static final int status=0x7f090345;

    public static final int status_bar_latest_event_content=0x7f090346;

    public static final int status_message=0x7f090347;

    public static final int stop_loading=0x7f090348;

    public static final int stu_bind=0x7f090349;

    public static final int stu_class=0x7f09034a;

    public static final int stu_grade_all=0x7f09034b;

    public static final int stu_grade_name=0x7f09034c;

    public static final int stu_name=0x7f09034d;

    public static final int stu_name_all=0x7f09034e;

    public static final int stu_name_arrow=0x7f09034f;

    public static final int stu_name_name=0x7f090350;

    public static final int stu_one_parent_role=0x7f090351;

    public static final int stu_role=0x7f090352;

    public static final int stu_role_all=0x7f090353;

    public static final int stu_role_name=0x7f090354;

    public static final int stu_school=0x7f090355;

    public static final int stu_school_all=0x7f090356;

    public static final int stu_school_name=0x7f090357;

    public static final int subHomePicImg=0x7f090358;

    public static final int submenuarrow=0x7f090359;

    public static final int submit_area=0x7f09035a;

    public static final int sync_time=0x7f09035b;

    public static final int tab=0x7f09035c;

    public static final int tabMode=0x7f09035d;

    public static final int text=0x7f09035e;

    public static final int text2=0x7f09035f;

    public static final int textSpacerNoButtons=0x7f090360;

    public static final int textSpacerNoTitle=0x7f090361;

    public static final int text_input_password_toggle=0x7f090362;

    public static final int text_to_menu_separator=0x7f090363;

    public static final int text_to_menu_switcher=0x7f090364;

    public static final int textinput_counter=0x7f090365;

    public static final int textinput_error=0x7f090366;

    public static final int thumbnail=0x7f090367;

    public static final int time=0x7f090368;

    public static final int tips=0x7f090369;

    public static final int title=0x7f09036a;

    public static final int titleBackBtn=0x7f09036b;

    public static final int titleDividerNoCustom=0x7f09036c;

    public static final int titleMore=0x7f09036d;

    public static final int titleTv=0x7f09036e;

    public static final int title_bar=0x7f09036f;

    public static final int title_bar_web_back=0x7f090370;

    public static final int title_bar_web_close=0x7f090371;

    public static final int title_bar_web_container=0x7f090372;

    public static final int title_bar_web_more=0x7f090373;

    public static final int title_bar_web_title=0x7f090374;

    public static final int title_rl_search=0x7f090375;

    public static final int title_template=0x7f090376;

    public static final int titlebar_center=0x7f090377;

    public static final int titlebar_center_image=0x7f090378;

    public static final int titlebar_layout=0x7f090379;

    public static final int titlebar_leftbutton=0x7f09037a;

    public static final int titlebar_rightbutton=0x7f09037b;

    /**
     * titlebar_rightbutton2 is exactly one above titlebar_rightbutton (0x7f09037c versus
     * 0x7f09037b).
     */
    public static final int titlebar_rightbutton2=0x7f09037c;

    public static final int to_deal_add_request=0x7f09037d;

    public static final int to_deal_add_request_icon=0x7f09037e;

    public static final int toolbar=0x7f09037f;

    public static final int toolbar_bg_bmp=0x7f090380;

    public static final int toolbar_layout=0x7f090381;

    public static final int top=0x7f090382;

    public static final int topPanel=0x7f090383;

    public static final int top_dialog=0x7f090384;

    public static final int top_dialog_checkbox=0x7f090385;

    public static final int top_progress=0x7f090386;

    public static final int top_relative=0x7f090387;

    public static final int touch_outside=0x7f090388;

    public static final int tpSimpleOk=0x7f090389;

    public static final int tpSimpleTv=0x7f09038a;

    public static final int transition_current_scene=0x7f09038b;

    public static final int transition_scene_layoutid_cache=0x7f09038c;

    /**
     * tvCancel through tvTitle sort before every tv_ name because capital letters are below the
     * underscore. They span 0x7f09038d to 0x7f090392.
     */
    public static final int tvCancel=0x7f09038d;

    public static final int tvDetail=0x7f09038e;

    public static final int tvMLIPoiAddress=0x7f09038f;

    public static final int tvMLIPoiName=0x7f090390;

    public static final int tvOk=0x7f090391;

    public static final int tvTitle=0x7f090392;

    public static final int tv_BindEmail_Info=0x7f090393;

    public static final int tv_BindEmail_LabelText=0x7f090394;

    public static final int tv_BindPhone_Info=0x7f090395;

    public static final int tv_BindPhone_LabelText=0x7f090396;

    public static final int tv_BindQQ_Info=0x7f090397;

    public static final int tv_BindQQ_LabelText=0x7f090398;

    public static final int tv_BindWeiBo_Info=0x7f090399;

    public static final int tv_BindWeiBo_LabelText=0x7f09039a;

    public static final int tv_BindWeiXin_Info=0x7f09039b;

    public static final int tv_BindWeiXin_LabelText=0x7f09039c;

    public static final int tv_Child_Info=0x7f09039d;

    public static final int tv_EditPrompt=0x7f09039e;

    public static final int tv_EditTitle=0x7f09039f;

    public static final int tv_ExitGroup=0x7f0903a0;

    public static final int tv_Forbidtext=0x7f0903a1;

    public static final int tv_ModifyPassword_Info=0x7f0903a2;

    public static final int tv_ModifyPassword_LabelText=0x7f0903a3;

    public static final int tv_UserAccount=0x7f0903a4;

    public static final int tv_UserName=0x7f0903a5;

    /**
     * First lower-case tv_ name, at 0x7f0903a6. It directly follows tv_UserName, since every
     * capital letter sorts before lower-case a.
     */
    public static final int tv_account=0x7f0903a6;

    public static final int tv_adminsManage_prompt=0x7f0903a7;

    public static final int tv_appVersion=0x7f0903a8;

    public static final int tv_app_introduce=0x7f0903a9;

    public static final int tv_app_name=0x7f0903aa;

    public static final int tv_apply=0x7f0903ab;

    public static final int tv_bind_mobile=0x7f0903ac;

    public static final int tv_bind_sub_title=0x7f0903ad;

    public static final int tv_bind_title=0x7f0903ae;

    public static final int tv_cache_size=0x7f0903af;

    public static final int tv_cancel=0x7f0903b0;

    public static final int tv_child_check_class=0x7f0903b1;

    public static final int tv_child_check_idcard=0x7f0903b2;

    public static final int tv_child_check_name=0x7f0903b3;

    public static final int tv_child_check_school=0x7f0903b4;

    public static final int tv_child_detail_class=0x7f0903b5;

    public static final int tv_child_detail_idcard=0x7f0903b6;

    public static final int tv_child_detail_name=0x7f0903b7;

    public static final int tv_child_detail_relation=0x7f0903b8;

    public static final int tv_child_detail_school=0x7f0903b9;

    public static final int tv_child_name=0x7f0903ba;

    public static final int tv_choose_child_item=0x7f0903bb;

    public static final int tv_classgroup=0x7f0903bc;

    public static final int tv_delete=0x7f0903bd;

    public static final int tv_dialog_alphabet=0x7f0903be;

    public static final int tv_edit=0x7f0903bf;

    public static final int tv_empty=0x7f0903c0;

    /**
     * tv_error_prompt, tv_error_prompt_1 and tv_error_prompt_2 are consecutive, 0x7f0903c1 to
     * 0x7f0903c3.
     */
    public static final int tv_error_prompt=0x7f0903c1;

    public static final int tv_error_prompt_1=0x7f0903c2;

    public static final int tv_error_prompt_2=0x7f0903c3;

    public static final int tv_feedback_Info=0x7f0903c4;

    public static final int tv_file_name=0x7f0903c5;

    public static final int tv_file_prompt=0x7f0903c6;

    public static final int tv_file_size=0x7f0903c7;

    public static final int tv_gAdminsManage=0x7f0903c8;

    public static final int tv_gAuth=0x7f0903c9;

    public static final int tv_gName=0x7f0903ca;

    public static final int tv_gNotice=0x7f0903cb;

    public static final int tv_gOwnerTransfer=0x7f0903cc;

    public static final int tv_gUpgrade=0x7f0903cd;

    public static final int tv_gUserNickName=0x7f0903ce;

    public static final int tv_gender=0x7f0903cf;

    public static final int tv_group=0x7f0903d0;

    public static final int tv_groupMemberCount=0x7f0903d1;

    public static final int tv_hold_device_Info=0x7f0903d2;

    public static final int tv_hold_device_LabelText=0x7f0903d3;

    public static final int tv_iamge_summary=0x7f0903d4;

    public static final int tv_image_title=0x7f0903d5;

    public static final int tv_imeNo=0x7f0903d6;

    public static final int tv_imeNoLabel=0x7f0903d7;

    public static final int tv_invite_infomsg=0x7f0903d8;

    public static final int tv_invite_status=0x7f0903d9;

    public static final int tv_itemTitle_gMember=0x7f0903da;

    public static final int tv_itemTitle_gName=0x7f0903db;

    public static final int tv_know=0x7f0903dc;

    public static final int tv_loading=0x7f0903dd;

    public static final int tv_loading_status=0x7f0903de;

    public static final int tv_loginAccount_Info=0x7f0903df;

    public static final int tv_loginAccount_LabelText=0x7f0903e0;

    public static final int tv_mailLength=0x7f0903e1;

    public static final int tv_maxLength=0x7f0903e2;

    public static final int tv_menu_item=0x7f0903e3;

    public static final int tv_message=0x7f0903e4;

    public static final int tv_more_invites=0x7f0903e5;

    public static final int tv_my_account=0x7f0903e6;

    public static final int tv_name=0x7f0903e7;

    public static final int tv_nameLength=0x7f0903e8;

    public static final int tv_name_label=0x7f0903e9;

    public static final int tv_nocount=0x7f0903ea;

    public static final int tv_notice_author=0x7f0903eb;

    public static final int tv_notice_content=0x7f0903ec;

    public static final int tv_notice_time=0x7f0903ed;

    public static final int tv_notice_title=0x7f0903ee;

    public static final int tv_ok=0x7f0903ef;

    public static final int tv_onRefresh=0x7f0903f0;

    public static final int tv_order_charge_money=0x7f0903f1;

    public static final int tv_order_charge_name=0x7f0903f2;

    public static final int tv_order_dialog_btn=0x7f0903f3;

    public static final int tv_order_dialog_message=0x7f0903f4;

    public static final int tv_order_dialog_title=0x7f0903f5;

    public static final int tv_orders_Info=0x7f0903f6;

    public static final int tv_org=0x7f0903f7;

    public static final int tv_org_label=0x7f0903f8;

    public static final int tv_orglist=0x7f0903f9;

    public static final int tv_orglist_icon=0x7f0903fa;

    public static final int tv_paymentProject=0x7f0903fb;

    public static final int tv_paymentProject_Content=0x7f0903fc;

    public static final int tv_payment_detail=0x7f0903fd;

    public static final int tv_payment_title=0x7f0903fe;

    /**
     * Offset 1023 (0x3ff), the last value whose offset fits in ten bits.
     */
    public static final int tv_problem_pay_invalid_info=0x7f0903ff;

    /**
     * Offset 1024 (0x400). From here the final 102 constants continue the same unit steps up to
     * 0x465.
     */
    public static final int tv_problem_pay_invalid_order=0x7f090400;

    public static final int tv_problem_pay_other=0x7f090401;

    public static final int tv_problem_pay_unenter=0x7f090402;

    public static final int tv_problem_pay_unshow=0x7f090403;

    public static final int tv_progress=0x7f090404;

    public static final int tv_prompt_name=0x7f090405;

    public static final int tv_prompt_order_no=0x7f090406;

    public static final int tv_prompt_pay_error=0x7f090407;

    public static final int tv_qrcode_label=0x7f090408;

    public static final int tv_recharge_amount=0x7f090409;

    public static final int tv_record_chargetime=0x7f09040a;

    public static final int tv_record_description=0x7f09040b;

    public static final int tv_registerTime=0x7f09040c;

    public static final int tv_registerTime_label=0x7f09040d;

    public static final int tv_remainder_Info=0x7f09040e;

    public static final int tv_safety_Info=0x7f09040f;

    public static final int tv_search_empty=0x7f090410;

    public static final int tv_send_notice=0x7f090411;

    public static final int tv_separator=0x7f090412;

    public static final int tv_settings_Info=0x7f090413;

    public static final int tv_sex_label=0x7f090414;

    public static final int tv_shareime_Info=0x7f090415;

    public static final int tv_smiley_name=0x7f090416;

    public static final int tv_time_volume=0x7f090417;

    public static final int tv_title=0x7f090418;

    public static final int tv_update_version=0x7f090419;

    public static final int type_choice=0x7f09041a;

    public static final int unbind=0x7f09041b;

    public static final int up=0x7f09041c;

    public static final int updateCurrentTextView=0x7f09041d;

    public static final int updatePercentTextView=0x7f09041e;

    public static final int updateTotalTextView=0x7f09041f;

    public static final int useLogo=0x7f090420;

    public static final int user_list=0x7f090421;

    public static final int video_play=0x7f090422;

    public static final int video_play_container=0x7f090423;

    public static final int viewSerpateCenter=0x7f090424;

    public static final int view_BindEmail=0x7f090425;

    public static final int view_BindPhone=0x7f090426;

    public static final int view_BindQQ=0x7f090427;

    public static final int view_BindWeiBo=0x7f090428;

    public static final int view_BindWeiXin=0x7f090429;

    public static final int view_ModifyPassword=0x7f09042a;

    public static final int view_account=0x7f09042b;

    public static final int view_avator=0x7f09042c;

    public static final int view_child=0x7f09042d;

    public static final int view_child_bottom_seprate=0x7f09042e;

    public static final int view_child_item_seprate=0x7f09042f;

    public static final int view_child_seprate=0x7f090430;

    public static final int view_child_top_seprate=0x7f090431;

    public static final int view_department=0x7f090432;

    public static final int view_description=0x7f090433;

    public static final int view_feedback=0x7f090434;

    public static final int view_gender=0x7f090435;

    public static final int view_hold_device=0x7f090436;

    public static final int view_line_sub=0x7f090437;

    public static final int view_line_sub_match=0x7f090438;

    public static final int view_loginAccount=0x7f090439;

    public static final int view_logout=0x7f09043a;

    public static final int view_memory_cache=0x7f09043b;

    public static final int view_name=0x7f09043c;

    public static final int view_notify_group_message=0x7f09043d;

    public static final int view_notify_message=0x7f09043e;

    public static final int view_offset_helper=0x7f09043f;

    public static final int view_orders=0x7f090440;

    public static final int view_original_image=0x7f090441;

    public static final int view_original_image_panel=0x7f090442;

    public static final int view_push_notification=0x7f090443;

    public static final int view_qr=0x7f090444;

    public static final int view_remainder=0x7f090445;

    public static final int view_safety=0x7f090446;

    public static final int view_serpate_center=0x7f090447;

    public static final int view_settings=0x7f090448;

    public static final int view_shareime=0x7f090449;

    public static final int view_update_version=0x7f09044a;

    public static final int visible=0x7f09044b;

    public static final int voice_play=0x7f09044c;

    public static final int webClose=0x7f09044d;

    public static final int webCopyUrl=0x7f09044e;

    public static final int webOperateCancel=0x7f09044f;

    public static final int webProgress=0x7f090450;

    public static final int webReload=0x7f090451;

    public static final int webSendFriend=0x7f090452;

    /**
     * web_view (0x7f090453) and webview (0x7f090455) are distinct constants two apart, with
     * websharebt between them. Using one name where the other was meant gives a different number
     * without a compile error.
     */
    public static final int web_view=0x7f090453;

    public static final int websharebt=0x7f090454;

    public static final int webview=0x7f090455;

    public static final int whell_1=0x7f090456;

    public static final int withText=0x7f090457;

    public static final int wrap_content=0x7f090458;

    /**
     * The five xlistview_footer constants (0x7f090459 to 0x7f09045d) come before the six
     * xlistview_header constants (0x7f09045e to 0x7f090463), because f sorts before h.
     */
    public static final int xlistview_footer_content=0x7f090459;

    public static final int xlistview_footer_hint_textview=0x7f09045a;

    public static final int xlistview_footer_loadview=0x7f09045b;

    public static final int xlistview_footer_progressbar=0x7f09045c;

    public static final int xlistview_footer_state=0x7f09045d;

    public static final int xlistview_header_arrow=0x7f09045e;

    public static final int xlistview_header_content=0x7f09045f;

    public static final int xlistview_header_hint_textview=0x7f090460;

    public static final int xlistview_header_progressbar=0x7f090461;

    public static final int xlistview_header_text=0x7f090462;

    public static final int xlistview_header_time=0x7f090463;

    public static final int yeye_btn=0x7f090464;

    /**
     * Highest value and last constant: offset 0x465 = 1125, so the class holds 1126 constants. In
     * decimal this is 2131296256 + 1125 = 2131297381, which is 16186266 below Integer.MAX_VALUE.
     * The low 16 bits can still take 65535 - 1125 = 64410 more unit steps before the upper half
     * would change from 0x7f09. Since the values strictly increase, no two constants share a
     * number, so any of them can appear together as case labels in one switch.
     */
    public static final int zxing_scanner_view=0x7f090465;
  }
}
