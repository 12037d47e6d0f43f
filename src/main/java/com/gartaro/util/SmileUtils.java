/*
 * Turns bracketed emoticon tokens in text into inline images. A static block compiles each of the
 * 107 token strings into a literal regex and maps it to the mipmap resource with the same number.
 * addSmiles scans a Spannable for every pattern and lays a 21 dp ImageSpan over each match;
 * getSmiledText wraps plain text and runs addSmiles on it; containsKey only tests whether any
 * token occurs. The pattern map is filled once when the class loads and is only read after that,
 * by every caller.
 */
package com.gartaro.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.gartaro.leqixin.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmileUtils {

	/**
	 * Tokens as they appear in message text, square brackets included. Each is registered in the
	 * static block with the R.mipmap resource of the same number, so a new token needs both a
	 * constant and an addPattern call.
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

	/**
	 * Shared factory used by getSmiledText to wrap plain CharSequence input as a Spannable.
	 */
	private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

	/**
	 * Keyed by compiled Pattern, which does not override equals, so two puts of the same token
	 * text would make two entries. HashMap iteration order is unspecified, so addSmiles and
	 * containsKey visit the tokens in no fixed order.
	 */
	private static final Map<Pattern, Integer> emoticons = new HashMap<Pattern, Integer>();

	private static void addPattern(Map<Pattern, Integer> map, String smile, int resource) {
		// Pattern.quote makes the brackets match literally; without it "[OK]" would be a character
		// class matching a single O or K.
		map.put(Pattern.compile(Pattern.quote(smile)), resource);
	}

	static {
		// Runs once when the class is initialised, so every public method sees the full map.
		addPattern(emoticons, ee_1, R.mipmap.ee_1);
		addPattern(emoticons, ee_2, R.mipmap.ee_2);
		addPattern(emoticons, ee_3, R.mipmap.ee_3);
		addPattern(emoticons, ee_4, R.mipmap.ee_4);
		addPattern(emoticons, ee_5, R.mipmap.ee_5);
		addPattern(emoticons, ee_6, R.mipmap.ee_6);
		addPattern(emoticons, ee_7, R.mipmap.ee_7);
		addPattern(emoticons, ee_8, R.mipmap.ee_8);
		addPattern(emoticons, ee_9, R.mipmap.ee_9);
		addPattern(emoticons, ee_10, R.mipmap.ee_10);
		addPattern(emoticons, ee_11, R.mipmap.ee_11);
		addPattern(emoticons, ee_12, R.mipmap.ee_12);
		addPattern(emoticons, ee_13, R.mipmap.ee_13);
		addPattern(emoticons, ee_14, R.mipmap.ee_14);
		addPattern(emoticons, ee_15, R.mipmap.ee_15);
		addPattern(emoticons, ee_16, R.mipmap.ee_16);
		addPattern(emoticons, ee_17, R.mipmap.ee_17);
		addPattern(emoticons, ee_18, R.mipmap.ee_18);
		addPattern(emoticons, ee_19, R.mipmap.ee_19);
		addPattern(emoticons, ee_20, R.mipmap.ee_20);
		addPattern(emoticons, ee_21, R.mipmap.ee_21);
		addPattern(emoticons, ee_22, R.mipmap.ee_22);
		addPattern(emoticons, ee_23, R.mipmap.ee_23);
		addPattern(emoticons, ee_24, R.mipmap.ee_24);
		addPattern(emoticons, ee_25, R.mipmap.ee_25);
		addPattern(emoticons, ee_26, R.mipmap.ee_26);
		addPattern(emoticons, ee_27, R.mipmap.ee_27);
		addPattern(emoticons, ee_28, R.mipmap.ee_28);
		addPattern(emoticons, ee_29, R.mipmap.ee_29);
		addPattern(emoticons, ee_30, R.mipmap.ee_30);
		addPattern(emoticons, ee_31, R.mipmap.ee_31);
		addPattern(emoticons, ee_32, R.mipmap.ee_32);
		addPattern(emoticons, ee_33, R.mipmap.ee_33);
		addPattern(emoticons, ee_34, R.mipmap.ee_34);
		addPattern(emoticons, ee_35, R.mipmap.ee_35);
		addPattern(emoticons, ee_36, R.mipmap.ee_36);
		addPattern(emoticons, ee_37, R.mipmap.ee_37);
		addPattern(emoticons, ee_38, R.mipmap.ee_38);
		addPattern(emoticons, ee_39, R.mipmap.ee_39);
		addPattern(emoticons, ee_40, R.mipmap.ee_40);
		addPattern(emoticons, ee_41, R.mipmap.ee_41);
		addPattern(emoticons, ee_42, R.mipmap.ee_42);
		addPattern(emoticons, ee_43, R.mipmap.ee_43);
		addPattern(emoticons, ee_44, R.mipmap.ee_44);
		addPattern(emoticons, ee_45, R.mipmap.ee_45);
		addPattern(emoticons, ee_46, R.mipmap.ee_46);
		addPattern(emoticons, ee_47, R.mipmap.ee_47);
		addPattern(emoticons, ee_48, R.mipmap.ee_48);
		addPattern(emoticons, ee_49, R.mipmap.ee_49);
		addPattern(emoticons, ee_50, R.mipmap.ee_50);
		addPattern(emoticons, ee_51, R.mipmap.ee_51);
		addPattern(emoticons, ee_52, R.mipmap.ee_52);
		addPattern(emoticons, ee_53, R.mipmap.ee_53);
		addPattern(emoticons, ee_54, R.mipmap.ee_54);
		addPattern(emoticons, ee_55, R.mipmap.ee_55);
		addPattern(emoticons, ee_56, R.mipmap.ee_56);
		addPattern(emoticons, ee_57, R.mipmap.ee_57);
		addPattern(emoticons, ee_58, R.mipmap.ee_58);
		addPattern(emoticons, ee_59, R.mipmap.ee_59);
		addPattern(emoticons, ee_60, R.mipmap.ee_60);
		addPattern(emoticons, ee_61, R.mipmap.ee_61);
		addPattern(emoticons, ee_62, R.mipmap.ee_62);
		addPattern(emoticons, ee_63, R.mipmap.ee_63);
		addPattern(emoticons, ee_64, R.mipmap.ee_64);
		addPattern(emoticons, ee_65, R.mipmap.ee_65);
		addPattern(emoticons, ee_66, R.mipmap.ee_66);
		addPattern(emoticons, ee_67, R.mipmap.ee_67);
		addPattern(emoticons, ee_68, R.mipmap.ee_68);
		addPattern(emoticons, ee_69, R.mipmap.ee_69);
		addPattern(emoticons, ee_70, R.mipmap.ee_70);
		addPattern(emoticons, ee_71, R.mipmap.ee_71);
		addPattern(emoticons, ee_72, R.mipmap.ee_72);
		addPattern(emoticons, ee_73, R.mipmap.ee_73);
		addPattern(emoticons, ee_74, R.mipmap.ee_74);
		addPattern(emoticons, ee_75, R.mipmap.ee_75);
		addPattern(emoticons, ee_76, R.mipmap.ee_76);
		addPattern(emoticons, ee_77, R.mipmap.ee_77);
		addPattern(emoticons, ee_78, R.mipmap.ee_78);
		addPattern(emoticons, ee_79, R.mipmap.ee_79);
		addPattern(emoticons, ee_80, R.mipmap.ee_80);
		addPattern(emoticons, ee_81, R.mipmap.ee_81);
		addPattern(emoticons, ee_82, R.mipmap.ee_82);
		addPattern(emoticons, ee_83, R.mipmap.ee_83);
		addPattern(emoticons, ee_84, R.mipmap.ee_84);
		addPattern(emoticons, ee_85, R.mipmap.ee_85);
		addPattern(emoticons, ee_86, R.mipmap.ee_86);
		addPattern(emoticons, ee_87, R.mipmap.ee_87);
		addPattern(emoticons, ee_88, R.mipmap.ee_88);
		addPattern(emoticons, ee_89, R.mipmap.ee_89);
		addPattern(emoticons, ee_90, R.mipmap.ee_90);
		addPattern(emoticons, ee_91, R.mipmap.ee_91);
		addPattern(emoticons, ee_92, R.mipmap.ee_92);
		addPattern(emoticons, ee_93, R.mipmap.ee_93);
		addPattern(emoticons, ee_94, R.mipmap.ee_94);
		addPattern(emoticons, ee_95, R.mipmap.ee_95);
		addPattern(emoticons, ee_96, R.mipmap.ee_96);
		addPattern(emoticons, ee_97, R.mipmap.ee_97);
		addPattern(emoticons, ee_98, R.mipmap.ee_98);
		addPattern(emoticons, ee_99, R.mipmap.ee_99);
		addPattern(emoticons, ee_100, R.mipmap.ee_100);
		addPattern(emoticons, ee_101, R.mipmap.ee_101);
		addPattern(emoticons, ee_102, R.mipmap.ee_102);
		addPattern(emoticons, ee_103, R.mipmap.ee_103);
		addPattern(emoticons, ee_104, R.mipmap.ee_104);
		addPattern(emoticons, ee_105, R.mipmap.ee_105);
		addPattern(emoticons, ee_106, R.mipmap.ee_106);
		addPattern(emoticons, ee_107, R.mipmap.ee_107);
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
		// Set to true by the first match that receives an image and never reset, so the result
		// reports whether any replacement happened.
		boolean hasChanges = false;
		Resources res = context.getResources();
		// Converted once per call and used as both width and height of every image; at density 3.0
		// this is 21 × 3 + 0.5 = 63.5, which truncates to 63 px.
		int EMOJI_SIZE = ImageUtils.dip2px(context, 21);

		for (Map.Entry<Pattern, Integer> entry : emoticons.entrySet()) {
			// A Spannable is a CharSequence, so the matcher reads its text directly. Setting or
			// removing spans leaves the text unchanged, so match offsets stay valid while spans
			// change.
			Matcher matcher = entry.getKey().matcher(spannable);
			while (matcher.find()) {
				boolean set = true;
				// getSpans returns ImageSpans that overlap the match. Spans lying wholly inside
				// the match are removed, so a repeated call replaces the image instead of stacking
				// a second one. Example: for "a[OK]b", an ImageSpan on 1..5 from an earlier call
				// is removed and set again, but an ImageSpan on 0..5 starts before 1, so that
				// match is left as it is.
				for (ImageSpan span : spannable.getSpans(matcher.start(),
						matcher.end(), ImageSpan.class))
					if (spannable.getSpanStart(span) >= matcher.start()
							&& spannable.getSpanEnd(span) <= matcher.end())
						spannable.removeSpan(span);
					else {
						// The first span reaching outside the match stops the check and skips this
						// match. Spans already removed for the same match earlier in the loop stay
						// removed.
						set = false;
						break;
					}
				if (set) {
					hasChanges = true;
					// A new Drawable is fetched for each match, so the bounds set next apply only
					// to this occurrence.
					Drawable d = res.getDrawable(entry.getValue());
					// ImageSpan sizes the image from these bounds, so every emoticon becomes a
					// square of EMOJI_SIZE whatever the resource's own proportions.
					d.setBounds(0, 0, EMOJI_SIZE, EMOJI_SIZE);
					// SPAN_EXCLUSIVE_EXCLUSIVE keeps text that is inserted later at either edge of
					// the token outside the image span.
					spannable.setSpan(new ImageSpan(d), matcher.start(),
							matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}

		// True even when the only work was swapping an earlier image span for an identical one.
		return hasChanges;
	}

	public static Spannable getSmiledText(Context context, CharSequence text) {
		// The result of addSmiles is ignored, so the Spannable is returned whether or not any
		// token was found.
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
		// Returns at the first pattern found anywhere in key, e.g. "ok[OK]" gives true while "OK"
		// without brackets gives false. Every token is non-empty, so an empty key gives false.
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
