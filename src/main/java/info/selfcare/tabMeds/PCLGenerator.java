package info.selfcare.tabMeds;

import android.util.Log;

/**
 * Builds PCL printer escape sequences into a caller's StringBuilder. Each sequence starts with ESC
 * (27). Lowercase parameter letters let a sequence continue, and an uppercase letter ends it.
 */
public class PCLGenerator {
    final String TAG = "PCLGenerator";

    final public static char ESC = (char) 27;

    final String PRIMARY_FONT_TABLE_INDICATOR = "(";
    final String SECONDARY_FONT_TABLE_INDICATOR = ")";
    final char SET_COMMAND_SYMBOL_SET = 'U';
    final char SET_COMMAND_SPACING = 'p';
    final char SET_COMMAND_PITCH = 'h';
    final char SET_COMMAND_HEIGHT = 'v';
    final char SET_COMMAND_STYLE = 's';
    final char SET_COMMAND_TYPEFACE = 'T';
    final char SET_COMMAND_STROKE_WEIGHT_CONTINUED = 'b';
    final char SET_COMMAND_STROKE_WEIGHT = 'B';
    final char SET_COMMAND_UNDERLINED = 'D';

    /**
     * ESC E resets the printer. ESC &a5L sets the left margin to column 5, and ESC &l5E sets the
     * top margin to 5 lines.
     */
    final String cmdReset = new StringBuilder().append(ESC).append("E").toString();
    final String cmdLeftMargin = new StringBuilder().append(ESC).append("&a5L").toString();
    final String cmdTopMargin = new StringBuilder().append(ESC).append("&l5E").toString();

    void appendMarginCmd(StringBuilder strBuilder) {
        Log.d(TAG, "Entered appendMarginCmd");
        // Failures are only logged and never rethrown, so the builder keeps whatever was appended
        // before the error.
        try {
            strBuilder.append(cmdLeftMargin);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        Log.d(TAG, "Exiting appendMarginCmd");
    }

    void appendResetCmd(StringBuilder strBuilder) {
        Log.d(TAG, "Entered appendResetCmd");
        try {
            strBuilder.append(cmdReset);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        Log.d(TAG, "Exiting appendResetCmd");
    }

    /**
     * For each font field whose status flag is set, this appends that field's value and its
     * parameter letter, then the plain text. For example, spacing 0 and height 12 alone give
     * ESC(s0p12V followed by the text.
     */
    void appendPCLFormattedText(StringBuilder textToPrint, String unformattedText, PrintFont printFont) {
        Log.d(TAG, "Entered appendPCLFormattedText");
        try {
            boolean controlCodeAdded = false;

            //Under line
            if (printFont.fontFieldStatus.getStatusForUnderlined()){
                textToPrint.append(ESC);
                textToPrint.append("&d");

                switch (printFont.underlined){

                    case PrintFont.UNDERLINED_DISABLED :{// ESC&d@ turns underlining off
                        textToPrint.append("@");
                        break;
                    }

                    default : {// 0, 1, 2, 3
                        textToPrint.append(printFont.underlined);
                        textToPrint.append(SET_COMMAND_UNDERLINED);
                        break;
                    }
                }
            }

            //SYMBOL SET
            if (printFont.fontFieldStatus.getStatusForSymbolSet()){
                // controlCodeAdded is still false at this point, so the symbol set always opens
                // its own ESC ( sequence, which the uppercase U ends.
                if (!controlCodeAdded) {
                    textToPrint.append(ESC);
                    textToPrint.append(PRIMARY_FONT_TABLE_INDICATOR);
                }
                textToPrint.append(printFont.symbolSet);
                textToPrint.append(SET_COMMAND_SYMBOL_SET);
            }

            //SPACING
            if (printFont.fontFieldStatus.getStatusForSpacing()){
                if (!controlCodeAdded) {
                    textToPrint.append(ESC);
                    textToPrint.append(PRIMARY_FONT_TABLE_INDICATOR);
                    // The first of spacing, height or style opens ESC ( s and sets the flag. Later
                    // fields append only their value and letter to the same sequence.
                    textToPrint.append(SET_COMMAND_STYLE);controlCodeAdded = true;
                }
                textToPrint.append(printFont.spacing);
                textToPrint.append(SET_COMMAND_SPACING);
            }

            //HEIGHT
            if (printFont.fontFieldStatus.getStatusForHeight()){
                if (!controlCodeAdded) {
                    textToPrint.append(ESC);
                    textToPrint.append(PRIMARY_FONT_TABLE_INDICATOR);
                    textToPrint.append(SET_COMMAND_STYLE);controlCodeAdded = true;
                }
                textToPrint.append(printFont.height);
                textToPrint.append(SET_COMMAND_HEIGHT);
            }

            //STYLE
            if (printFont.fontFieldStatus.getStatusForStyle()){
                if (!controlCodeAdded) {
                    textToPrint.append(ESC);
                    textToPrint.append(PRIMARY_FONT_TABLE_INDICATOR);
                    textToPrint.append(SET_COMMAND_STYLE);controlCodeAdded = true;
                }
                textToPrint.append(printFont.style);
                textToPrint.append(SET_COMMAND_STYLE);
            }

            //STROKE WEIGHT
            if (printFont.fontFieldStatus.getStatusForStrokeWeight()){
                if (!controlCodeAdded) {
                    textToPrint.append(ESC);
                    textToPrint.append(PRIMARY_FONT_TABLE_INDICATOR);
                    // Stroke weight uses uppercase B when it opens the sequence and lowercase b when
                    // the sequence is already open. The uppercase letter ends the sequence, so the
                    // flag stays false and a typeface opens its own.
                    textToPrint.append(SET_COMMAND_STYLE);
                    textToPrint.append(printFont.strokeWeight);
                    textToPrint.append(SET_COMMAND_STROKE_WEIGHT);
                }else {
                    textToPrint.append(printFont.strokeWeight);
                    textToPrint.append(SET_COMMAND_STROKE_WEIGHT_CONTINUED);
                }
            }

            //Typeface family
            if (printFont.fontFieldStatus.getStatusForTypefaceFamily()){
                // Uppercase T ends the sequence, so the typeface must stay the last font field
                // appended.
                if (!controlCodeAdded) {
                    textToPrint.append(ESC);
                    textToPrint.append(PRIMARY_FONT_TABLE_INDICATOR);
                    textToPrint.append(SET_COMMAND_STYLE);
                }
                textToPrint.append(printFont.typefaceFamily);
                textToPrint.append(SET_COMMAND_TYPEFACE);
            }


            // A sequence still open without a typeface ends with its last letter in uppercase.
            if (controlCodeAdded && !printFont.fontFieldStatus.getStatusForTypefaceFamily()) {
                textToPrint.setCharAt(textToPrint.length() - 1, Character.toUpperCase(textToPrint.charAt(textToPrint.length() - 1)));
            }

            // The text follows all escape sequences so the font settings above apply to it.
            textToPrint.append(unformattedText);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        Log.d(TAG, "Exiting appendPCLFormattedText");
    }
}
