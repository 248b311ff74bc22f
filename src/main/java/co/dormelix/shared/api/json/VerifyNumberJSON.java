/*
 * Carries a single verification code string.
 */
package co.dormelix.shared.api.json;

import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class VerifyNumberJSON {

    private String verificationCode;

    /**
     * Because the field is private and the accessors are named getValue/setValue, Jackson reads
     * and writes this as the JSON property "value", not "verificationCode".
     */
    public String getValue() {
        return verificationCode;
    }

    public void setValue(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
