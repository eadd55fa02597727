/*
 * Text helper that strips accents and keeps null as null.
 */
package com.garlano.mytuner.dataprovider.helpers;

import java.text.Normalizer;

public final class StringHelpers {
    private StringHelpers() {
    }

    /** "Rádio Fóra" gives "Radio Fora": decomposes the text and drops the combining marks. */
    public static String removeAccents(String text) {
        // Normalizer.normalize would throw on null, so null returns early.
        if (text == null) {
            return null;
        }
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }
}
