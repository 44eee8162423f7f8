/*
 * Plain JUnit checks, run without Robolectric, of CalcItem's bounded integer, bounded double and
 * select values, and of AppLanguage's language choice and text lookup.
 */
package org.privavio.prostate_calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;

/** The rules the calculators rest on: input limits, options and the language table. */
public class CalcRulesTest {
	@Test
	public void valuesOutsideEnabledLimitsAreIgnored() {
		CalcItem item = new CalcItem();
		// The item starts at 50 with both limits on. 81 is ignored and the old value kept, while
		// 80 is taken, so the upper bound is inclusive.
		item.initItem_Int("Age", 50, true, true, 40, 80);
		item.setValue(81);
		assertEquals(50, item.getValueInt());
		item.setValue(80);
		assertEquals(80, item.getValueInt());

		// Only the lower limit of 10 is on, so 9.9 is ignored, 150 is taken and NaN is ignored.
		item.initItem_Double("Size", 12.0, true, false, 10, 0);
		item.setValue(9.9);
		assertEquals(12.0, item.getValueDouble(), 0);
		item.setValue(150.0);
		assertEquals(150.0, item.getValueDouble(), 0);
		item.setValue(Double.NaN);
		assertEquals(150.0, item.getValueDouble(), 0);
	}

	@Test
	public void onlyAnExactOptionIsSelected() {
		CalcItem item = new CalcItem();
		item.initItem_Select("Stage", new String[] { "T1c", "T2a" });
		// Matching is exact and case-sensitive, so t1c selects nothing and T2a stays selected.
		item.setValue("T2a");
		assertEquals(1, item.nSelectedIndex);
		item.setValue("t1c");
		assertEquals("T2a", item.getValueSelect());
		// initValue clears the selection to a null value and index -1.
		item.initValue();
		assertNull(item.getValueSelect());
		assertEquals(-1, item.nSelectedIndex);
	}

	@Test
	public void unsupportedLanguageIsRefusedAndUnknownKeysAreBlank() {
		AppLanguage language = new AppLanguage();
		try {
			// An unsupported language code throws and leaves English in place.
			language.setLanguage(2);
			fail();
		} catch (Exception e) {
			assertEquals(AppLanguage.LANGUAGE_ENGLISH, language.getLanguage());
		}
		assertEquals("", language.getLayoutText("no_such_key"));
		// Unknown keys give an empty string. The message template takes the item name and two
		// doubles, and prints 40.0 and 80.0 without decimals.
		assertEquals("'Age' must be between 40 and 80!", String.format(language.getMessageText("ques_select_int_between"), "Age", 40.0, 80.0));
	}
}
