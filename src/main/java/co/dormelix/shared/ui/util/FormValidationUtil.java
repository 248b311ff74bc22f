/*
 * Reports whether every field in a list of form fields passes its validity test; an empty list
 * yields true.
 */
package co.dormelix.shared.ui.util;

import com.andreabaccega.widget.FormEditText;

import java.util.List;

public class FormValidationUtil {
    public static boolean isValid(List<FormEditText> formFields) {
        boolean isFieldsValid = true;
        // There is no early exit, so each field is tested.
        for (FormEditText et : formFields) {
            if (!et.testValidity()) {
                boolean testValidityEnd = et.testValidity();
                if (!(testValidityEnd && isFieldsValid)) {
                    isFieldsValid = false;
                }
            }
        }
        return isFieldsValid;
    }
}
