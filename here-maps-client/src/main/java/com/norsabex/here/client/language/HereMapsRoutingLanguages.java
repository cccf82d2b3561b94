/*
 * Singleton language table for HERE Maps routing. At class load it parses pairs of language tag
 * and routing code into an unmodifiable Locale map and reports en-us as the fallback. Regional
 * keys such as en-gb, pt-br or sr-cyrl sit next to bare language keys, so Locale.lookup in the
 * base class can reach a regional code before falling back to the plain language.
 */
package com.norsabex.here.client.language;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HereMapsRoutingLanguages extends AbstractHereMapsLanguages {
	private static final Logger logger = LoggerFactory.getLogger(HereMapsRoutingLanguages.class);
	/**
	 * Pairs of tag and routing code; e.g. a range en-GB matches the en-gb key directly, while
	 * en-AU truncates to en and yields "en-us". The key ca is listed twice, so it ends up mapped
	 * to "ca-es".
	 */
	private static final String TAG_CODE_LIST[] = {
			"af",		"af",
			"am",		"am",
			"ar",		"ar-sa",
			"as",		"as",
			"az",		"az-latn",
			"be",		"be",
			"bg",		"bg",
			"bn",		"bn-bd",
			"bn-in",	"bn-in",
			"bs",		"bs",
			"ca",		"ca",
			"ca",		"ca-es",
			"cs",		"cs-cz",
			"cy",		"cy",
			"da",		"da-dk",
			"de",		"de-de",
			"el",		"el-gr",
			"en",		"en-us",
			"en-gb",	"en-gb",
			"es",		"es-es",
			"et",		"et",
			"eu",		"eu",
			"fa",		"fa",
			"fi",		"fi-fi",
			"fil",		"fil-latn",
			"fr",		"fr-fr",
			"ga",		"ga",
			"gd",		"gd-latn",
			"gl",		"gl",
			"gu",		"gu",
			"ha",		"ha-latn",
			"he",		"he",
			"hi",		"hi",
			"hr",		"hr",
			"hu",		"hu-hu",
			"hy",		"hy",
			"id",		"id-id",
			"ig",		"ig-latn",
			"is",		"is",
			"it",		"it-it",
			"ja",		"ja-jp",
			"ka",		"ka",
			"kk",		"kk",
			"km",		"km",
			"kn",		"kn",
			"ko",		"ko",
			"kok",		"kok",
			"ku",		"ku-arab",
			"ky",		"ky-cyrl",
			"lb",		"lb",
			"lt",		"lt",
			"lv",		"lv",
			"mi",		"mi-latn",
			"mk",		"mk",
			"ml",		"ml",
			"mn",		"mn-cyrl",
			"mr",		"mr",
			"ms",		"ms-my",
			"mt",		"mt",
			"ne",		"ne-np",
			"nl",		"nl-nl",
			"nn",		"nn",
			"no",		"nb",
			"nso",		"nso",
			"or",		"or",
			"pa",		"pa",
			"pa-arab",	"pa-arab",
			"pl",		"pl-pl",
			"prs",		"prs-arab",
			"pt",		"pt-pt",
			"pt-br",	"pt-br",
			"qu",		"quz-latn-pe",
			"quc",		"quc-latn",
			"ro",		"ro-ro",
			"ru",		"ru-ru",
			"rw",		"rw-rw",
			"sd",		"sd_arab",
			"si",		"si",
			"sk",		"sk",
			"sl",		"sl-sl",
			"sq",		"sq",
			"sr-cyrl",	"sr-cyrl-rs",
			"sr-cyrl-ba",	"sr-cyrl-ba",
			"sr-latn",	"sr-latn-rs",
			"sv",		"sv-se",
			"sw",		"sw",
			"ta",		"ta",
			"te",		"te",
			"tg",		"tg-cyrl",
			"th",		"th",
			"ti",		"ti",
			"tk",		"tk-latn",
			"tn",		"tn",
			"tr",		"tr-tr",
			"tt",		"tt-cyrl",
			"ug",		"ug-arab",
			"uk",		"uk",
			"ur",		"ur",
			"uz",		"uz-cyrl",
			"vi",		"vi",
			"wo",		"wo-latn",
			"xh",		"xh",
			"yo",		"yo-latn",
			"zh",		"zh-cn",
			"zh-hk",	"zh-hk",
			"zh-tw",	"zh-tw",
			"zu",		"zu-za"};

	private static final Map<Locale, String> ROUTING_LANGUAGE_MAP;
	public static final String DEFAULT_LANGUAGE = "en-us";
	static {
		logger.debug("Initializing avaliable languages for Here Maps Routing");
		Map<Locale, String> m = new HashMap<>();
		// The bound length - 1 keeps i + 1 inside the array, so an odd trailing entry is ignored
		// rather than read past the end.
		for (int i = 0; i < TAG_CODE_LIST.length - 1; i += 2) {
			try {
				// The code is stored as a plain string and never parsed, so values such as "nb"
				// for key no are passed through unchanged.
				m.put(Locale.forLanguageTag(TAG_CODE_LIST[i]), TAG_CODE_LIST[i+1]);
			} catch (Exception e) {
				logger.error("Unable to configure language tag " + TAG_CODE_LIST[i]);
			}
		}
		ROUTING_LANGUAGE_MAP = Collections.unmodifiableMap(m);
		logger.debug(ROUTING_LANGUAGE_MAP.size() + " languages configured for Here Maps Routing");
	}

	/**
	 * Built in a later static block than the map, so the map is complete before the instance can
	 * be returned.
	 */
	private static final HereMapsRoutingLanguages instance;
	static {
		instance = new HereMapsRoutingLanguages();
	}

	public static HereMapsRoutingLanguages getInstance() {
		return instance;
	}

	@Override
	protected Map<Locale, String> getAPILanguageMap() {
		return ROUTING_LANGUAGE_MAP;
	}

	@Override
	public String getDefaultLanguage() {
		return DEFAULT_LANGUAGE;
	}

	private HereMapsRoutingLanguages() { }
}
