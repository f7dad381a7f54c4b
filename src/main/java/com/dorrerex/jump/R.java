package com.dorrerex.jump;

public final class R {
	public static final class attr {
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 2130968576;
		public static final int activity_vertical_margin = 2130968577;
	}

	public static final class drawable {
		public static final int ic_launcher = 2130837504;
		public static final int sr_logo_lrg = 2130837505;
		public static final int sugar_rush_icon_2 = 2130837506;
	}

	public static final class id {
		public static final int action_settings = 2131165195;
		public static final int survey_code_accept_button = 2131165185;
		public static final int survey_code_buttons = 2131165184;
		public static final int survey_code_decline_button = 2131165186;
		public static final int survey_code_input = 2131165187;
		public static final int survey_code_text = 2131165188;
		public static final int survey_code_value = 2131165189;
		public static final int tos_accept_button = 2131165191;
		public static final int tos_buttons = 2131165190;
		public static final int tos_decline_button = 2131165192;
		public static final int tos_scroll_view = 2131165193;
		public static final int tos_text = 2131165194;
	}

	public static final class layout {
		public static final int activity_survey = 2130903040;
		public static final int main = 2130903041;
		public static final int surveycodedialog = 2130903042;
		public static final int tosdialog = 2130903043;
	}

	public static final class menu {
		public static final int survey = 2131099648;
	}

	public static final class string {
		public static final int action_settings = 2131034122;
		public static final int app_name = 2131034112;
		public static final int button_accept = 2131034113;
		public static final int button_decline = 2131034114;
		public static final int hello_world = 2131034123;
		public static final int survey_code_button_accept = 2131034115;
		public static final int survey_code_button_decline = 2131034116;
		public static final int survey_code_hint = 2131034119;
		public static final int survey_code_text = 2131034117;
		public static final int survey_code_warning = 2131034118;
		public static final int title_activity_survey = 2131034121;
		public static final int tos_content = 2131034120;
	}
}
