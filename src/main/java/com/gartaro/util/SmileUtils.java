package com.gartaro.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces literal bracketed tags in text with inline drawables, based on the patterns registered
 * in emoticons.
 */
public class SmileUtils {

	/**
	 * These strings are matched literally in user text; changing one changes which input gets
	 * replaced.
	 */
	public static final String	ee_1	= "[大笑]";
	public static final String	ee_2	= "[哈哈]";
	public static final String	ee_3	= "[微笑]";
	public static final String	ee_4	= "[眨眼]";
	public static final String	ee_5	= "[色]";
	public static final String	ee_6	= "[飞吻]";
	public static final String	ee_7	= "[亲亲]";
	public static final String	ee_8	= "[吐舌]";
	public static final String	ee_9	= "[调皮]";
	public static final String	ee_10	= "[发呆]";
	public static final String	ee_11	= "[胡须]";
	public static final String	ee_12	= "[生气]";
	public static final String	ee_13	= "[悲伤]";
	public static final String	ee_14	= "[斜眼]";
	public static final String	ee_15	= "[伤心]";
	public static final String	ee_16	= "[委屈]";
	public static final String	ee_17	= "[流泪]";
	public static final String	ee_18	= "[哭泣]";
	public static final String	ee_19	= "[大哭]";
	public static final String	ee_20	= "[叹气]";
	public static final String	ee_21	= "[淌汗]";
	public static final String	ee_22	= "[惊]";
	public static final String	ee_23	= "[无语]";
	public static final String	ee_24	= "[吓]";
	public static final String	ee_25	= "[白眼]";
	public static final String  ee_26  = "[凶]";
	public static final String	ee_27	= "[红脸]";
	public static final String	ee_28	= "[龇嘴]";
	public static final String	ee_29	= "[口罩]";
	public static final String	ee_30	= "[张嘴]";
	public static final String	ee_31	= "[咧嘴]";
	public static final String	ee_32	= "[怒牛]";
	public static final String	ee_33	= "[小鬼]";
	public static final String	ee_34	= "[外星]";
	public static final String	ee_35	= "[骷髅]";
	public static final String	ee_36	= "[心碎]";
	public static final String	ee_37	= "[爱心]";
	public static final String	ee_38	= "[闪心]";
	public static final String	ee_39	= "[箭心]";
	public static final String	ee_40	= "[礼物]";
	public static final String	ee_41	= "[男孩]";
	public static final String	ee_42	= "[女孩]";
	public static final String	ee_43	= "[男人]";
	public static final String	ee_44	= "[女人]";
	public static final String	ee_45	= "[老头]";
	public static final String	ee_46	= "[老太]";
	public static final String	ee_47	= "[王子]";
	public static final String	ee_48	= "[公主]";
	public static final String	ee_49	= "[女王]";
	public static final String	ee_50	= "[陛下]";
	public static final String	ee_51	= "[绷带]";
	public static final String	ee_52	= "[警察]";
	public static final String	ee_53	= "[医生]";
	public static final String	ee_54	= "[黑帽]";
	public static final String	ee_55	= "[光头]";
	public static final String	ee_56	= "[抱头]";
	public static final String	ee_57	= "[抱臂]";
	public static final String	ee_58	= "[抬手]";
	public static final String	ee_59	= "[跳舞]";
	public static final String	ee_60	= "[相爱]";
	public static final String	ee_61	= "[亲吻]";
	public static final String	ee_62	= "[牵手]";
	public static final String	ee_63	= "[打坐]";
	public static final String	ee_64	= "[思考]";
	public static final String	ee_65	= "[眼睛]";
	public static final String	ee_66	= "[鼻子]";
	public static final String	ee_67	= "[耳朵]";
	public static final String	ee_68	= "[嘴巴]";
	public static final String	ee_69	= "[右]";
	public static final String	ee_70	= "[左]";
	public static final String	ee_71	= "[上]";
	public static final String	ee_72	= "[下]";
	public static final String	ee_73	= "[OK]";
	public static final String	ee_74	= "[肌肉]";
	public static final String	ee_75	= "[厉害]";
	public static final String	ee_76	= "[差劲]";
	public static final String	ee_77	= "[手掌]";
	public static final String	ee_78	= "[鼓掌]";
	public static final String	ee_79	= "[赞扬]";
	public static final String	ee_80	= "[牛奶]";
	public static final String	ee_81	= "[干杯]";
	public static final String	ee_82	= "[甜筒]";
	public static final String	ee_83	= "[薯条]";
	public static final String	ee_84	= "[糖果]";
	public static final String	ee_85	= "[饼干]";
	public static final String	ee_86	= "[米饭]";
	public static final String	ee_87	= "[意面]";
	public static final String	ee_88	= "[茄子]";
	public static final String	ee_89	= "[蛋糕]";
	public static final String	ee_90	= "[盒饭]";
	public static final String	ee_91	= "[煲汤]";
	public static final String	ee_92	= "[冰沙]";
	public static final String	ee_93	= "[香槟]";
	public static final String	ee_94	= "[糕点]";
	public static final String	ee_95	= "[啤酒]";
	public static final String	ee_96	= "[汉堡]";
	public static final String	ee_97	= "[豆汤]";
	public static final String	ee_98	= "[面包]";
	public static final String	ee_99	= "[面条]";
	public static final String	ee_100	= "[牛排]";
	public static final String	ee_101	= "[饭团]";
	public static final String	ee_102	= "[红薯]";
	public static final String	ee_103	= "[苹果]";
	public static final String	ee_104	= "[橘子]";
	public static final String	ee_105	= "[草莓]";
	public static final String	ee_106	= "[西瓜]";
	public static final String	ee_107	= "[番茄]";

	private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

	/**
	 * HashMap iteration order is unspecified, so the order in which patterns are applied is not
	 * fixed.
	 */
	private static final Map<Pattern, Integer> emoticons = new HashMap<Pattern, Integer>();

	private static void addPattern(Map<Pattern, Integer> map, String smile, int resource) {
		// Quoting is required: unquoted, "[色]" would be a character class matching any lone 色
		// instead of the bracketed tag.
		map.put(Pattern.compile(Pattern.quote(smile)), resource);
	}

	/**
	 * 添加一个表情
	 *
	 * @param context
	 *            用于读取表情资源
	 * @param spannable
	 *            要替换表情的文本
	 * @return 是否有表情被替换
	 */
	public static boolean addSmiles(Context context, Spannable spannable) {
		// Returns true if at least one span was set, including re-setting a tag that already had
		// its image. Calling this twice therefore still reports changes.
		boolean hasChanges = false;
		Resources res = context.getResources();
		// Every emoticon is drawn as a square 21dp on a side, converted to pixels for this
		// display.
		int EMOJI_SIZE = ImageUtils.dip2px(context, 21);

		for (Map.Entry<Pattern, Integer> entry : emoticons.entrySet()) {
			Matcher matcher = entry.getKey().matcher(spannable);
			while (matcher.find()) {
				boolean set = true;
				// ImageSpans lying wholly inside the match are replaced. Any ImageSpan that
				// reaches beyond the match leaves this occurrence untouched, so larger existing
				// images are preserved.
				for (ImageSpan span : spannable.getSpans(matcher.start(),
						matcher.end(), ImageSpan.class))
					if (spannable.getSpanStart(span) >= matcher.start()
							&& spannable.getSpanEnd(span) <= matcher.end())
						spannable.removeSpan(span);
					else {
						set = false;
						break;
					}
				if (set) {
					hasChanges = true;
					Drawable d = res.getDrawable(entry.getValue());
					d.setBounds(0, 0, EMOJI_SIZE, EMOJI_SIZE);
					// EXCLUSIVE_EXCLUSIVE keeps text typed next to the tag from being absorbed
					// into the image span.
					spannable.setSpan(new ImageSpan(d), matcher.start(),
							matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}

		return hasChanges;
	}

	public static Spannable getSmiledText(Context context, CharSequence text) {
		Spannable spannable = spannableFactory.newSpannable(text);
		addSmiles(context, spannable);
		return spannable;
	}

	/**
	 * 如果文字中包含表情字符
	 *
	 * @param key
	 *            要检查的文字
	 * @return 是否包含表情字符
	 */
	public static boolean containsKey(String key) {
		boolean b = false;
		for (Map.Entry<Pattern, Integer> entry : emoticons.entrySet()) {
			Matcher matcher = entry.getKey().matcher(key);
			if (matcher.find()) {
				b = true;
				break;
			}
		}

		return b;
	}

}
