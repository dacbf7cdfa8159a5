package com.c.option;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** The Option type: a value or none, made from a nullable value. */
public class OptionTest {

    @Test
    public void optionOfWrapsAValueAndMapsNullToNone() {
        Option<String> none = OptionKtKt.optionOf(null);
        assertSame(OptionNone.INSTANCE, none);
        assertNull(none.getValueOrNull());

        Option<String> home = OptionKtKt.optionOf("home");
        assertEquals("home", home.getValueOrNull());
    }
}
