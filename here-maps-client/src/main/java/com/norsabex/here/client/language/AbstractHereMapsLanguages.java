/*
 * Turns Java locales into HERE Maps language codes. A subclass supplies the locale-to-code map and
 * a fallback code, and every public method reads the map through getAPILanguageMap on each call.
 * The single-locale form needs an exact key and throws when it is absent. The list and string
 * forms run Locale.lookup over the map's keys and return the fallback when nothing matches; the
 * string form parses an Accept-Language style list and hands it to the list form.
 */
package com.norsabex.here.client.language;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractHereMapsLanguages {
	private static final Logger logger = LoggerFactory.getLogger(AbstractHereMapsLanguages.class);

	protected abstract Map<Locale, String> getAPILanguageMap();
	protected abstract String getDefaultLanguage();

	/**
	 * Passes back the set of supported locales
	 * @return the set of supported locales.
	 */
	public Collection<Locale> getSupportedLocales() {
		return getAPILanguageMap().keySet();
	}

	/**
	 * Returns the set of supported languages as tags.
	 *
	 * @return the set of supported languages as language tags.
	 */
	public Collection<String> getSupportedLanguageTags() {
		// Each key becomes its BCP 47 tag, e.g. a key built from "zh-hk" yields "zh-HK"; the order
		// follows the map's iteration order.
		return getAPILanguageMap().keySet().stream().map(l -> l.toLanguageTag()).collect(Collectors.toList());
	}

	/**
	 * Returns the Here Maps API language code for the given locale.
	 *
	 * @param locale the Locale to check.
	 * @return the language code that describes that locale, that can be used with the
	 * 		   Here Maps API.
	 * @throws MissingResourceException if the requested locale is not one that is supported 
	 * 			by the Here Maps API. 
	 */
	public String getLanguageCode(Locale locale) {
		// Exact key match only, so a locale of en-AU is rejected here even when en is present,
		// unlike the list form, which truncates.
		if (getAPILanguageMap().containsKey(locale)) {
			return getAPILanguageMap().get(locale);
		} else {
			throw new MissingResourceException("The given locale is not supported by Here Maps routing API",
					Locale.class.getName(), locale.toLanguageTag());
		}
	}

	/**
	 * Returns the "best" locale from the Here Maps API for a given list of weighted locales. If none
	 * of the given locales is in the Here Maps API, the default language is returned.
	 *
	 * @param priorityList the list of weighted languages to consider.
	 * @return the "best" language code which can be used in the Here Maps API.
	 */
	public String getLanguageCode(List<Locale.LanguageRange> priorityList) {
		// The guard avoids formatting the list when debug is off; a range of weight 1.0 prints as
		// "en" and one of 0.8 as "fr;q=0.8".
		if (logger.isDebugEnabled()) {
			logger.debug("Looking up best available language for " + priorityList.stream().map(lr -> 
				String.format(lr.getWeight() == 1.0 ? "%s" : "%s;q=%.1f", lr.getRange(), lr.getWeight()) ).collect(Collectors.toList()).toString());
		}
		// Tries the ranges by priority, dropping subtags from the end of each, e.g. a range de-CH
		// falls back to a de key; it yields null when no range matches.
		Locale bestMatch = Locale.lookup(priorityList, getAPILanguageMap().keySet());
		if (bestMatch == null) {
			logger.debug("  No match found; using default language");
			return getDefaultLanguage();
		} else {
			logger.debug("Using " + bestMatch);
			return getAPILanguageMap().get(bestMatch);
		}
	}

	/**
	 * Returns the best weighted match from the Here Maps API for the given String of ordered
	 * languages tags. If the languages cannot be matched, the default language will be returned.
	 *
	 * @param priorityList an ordered comma separated list of languages.
	 * @return the "best" language code which can be used with the Here Maps API.
	 */
	public String getLanguageCode(String priorityList) {
		// Parses and sorts by weight, e.g. "fr;q=0.5,en-US" gives en-US before fr; a malformed
		// string makes parse throw IllegalArgumentException.
		List<Locale.LanguageRange> languageRanges = Locale.LanguageRange.parse(priorityList);
		return getLanguageCode(languageRanges);
	}

}
