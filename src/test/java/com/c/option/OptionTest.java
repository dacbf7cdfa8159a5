package com.c.option;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** Job 57's Option type: a value or none, made from a nullable value and compared by the value. */
public class OptionTest {

    @Test
    public void optionOfWrapsAValueAndMapsNullToNone() {
        Option<String> none = OptionKtKt.optionOf(null);
        assertSame(OptionNone.INSTANCE, none);
        assertNull(none.getValueOrNull());

        Option<String> home = OptionKtKt.optionOf("home");
        assertEquals("home", home.getValueOrNull());
        assertEquals(new OptionSome<>("home"), home);
        assertEquals(new OptionSome<>("home").hashCode(), home.hashCode());
        assertNotEquals(new OptionSome<>("work"), home);
        assertNotEquals(none, home);
    }
}
