/*
 * Singleton language table for HERE Maps image requests. At class load it turns pairs of language
 * tag and API code into an unmodifiable Locale map, and it reports eng as the fallback code.
 */
package com.norsabex.here.client.language;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HereMapsImageLanguages  extends AbstractHereMapsLanguages {
	private static final Logger logger = LoggerFactory.getLogger(HereMapsImageLanguages.class);
	/**
	 * Read two entries at a time: the even entry is parsed as a language tag for the key and the
	 * next one is its API code; a trailing unpaired entry is skipped by the loop bound.
	 */
	private static final String TAG_CODE_LIST[] = {
			"ar",		"ara"	,
			"ca",		"cat"	,
			"cs",		"cze"	,
			"cy",		"wel"	,
			"da",		"dan"	,
			"de",		"ger"	,
			"el",		"gre"	,
			"en",		"eng"	,
			"es",		"spa"	,
			"eu",		"baq"	,
			"fa",		"per"	,
			"ga",		"gle"	,
			"fi",		"fin"	,
			"fr",		"fre"	,
			"he",		"heb"	,
			"hi",		"hin"	,
			"id",		"ind"	,
			"it",		"ita"	,
			"nl",		"dut"	,
			"no",		"nor"	,
			"pl",		"pol"	,
			"pt",		"por"	,
			"ru",		"rus"	,
			"si",		"sin"	,
			"sv",		"swe"	,
			"th",		"tha"	,
			"tr",		"tur"	,
			"uk",		"ukr"	,
			"ur",		"urd"	,
			"vi",		"vie"	,
			"zh",		"chi"	,
			"zh-cmn-hant",	"cht"	};

	private static final Map<Locale, String> ROUTING_LANGUAGE_MAP;
	public static final String DEFAULT_LANGUAGE = "eng";
	static {
		logger.debug("Initializing avaliable languages for Here Maps Images");
		Map<Locale, String> m = new HashMap<>();
		for (int i = 0; i < TAG_CODE_LIST.length - 1; i += 2) {
			try {
				// A tag that appears twice keeps the code from its later pair, because put
				// replaces the earlier value.
				m.put(Locale.forLanguageTag(TAG_CODE_LIST[i]), TAG_CODE_LIST[i+1]);
			} catch (Exception e) {
				logger.error("Unable to configure language tag " + TAG_CODE_LIST[i]);
			}
		}
		ROUTING_LANGUAGE_MAP = Collections.unmodifiableMap(m);
		logger.debug(ROUTING_LANGUAGE_MAP.size() + " languages configured for Here Maps Images");
	}

	/**
	 * Declared after the map's static block, and static initializers run in source order, so the
	 * map already exists when the instance is made.
	 */
	private static final HereMapsImageLanguages instance;
	static {
		instance = new HereMapsImageLanguages();
	}

	public static HereMapsImageLanguages getInstance() {
		return instance;
	}

	@Override
	protected Map<Locale, String> getAPILanguageMap() {
		return ROUTING_LANGUAGE_MAP;
	}

	@Override
	protected String getDefaultLanguage() {
		return DEFAULT_LANGUAGE;
	}

	private HereMapsImageLanguages() { }
}
