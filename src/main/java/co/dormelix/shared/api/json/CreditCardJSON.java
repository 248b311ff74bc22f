/*
 * Holds only the last four digits of a stored card as text; when unset, NON_NULL keeps the key out
 * of written JSON.
 */
package co.dormelix.shared.api.json;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * A stored card, known by its last four digits.
 */
@JsonInclude( JsonInclude.Include.NON_NULL )
public class CreditCardJSON
{
    private String last4;

    public String getLast4() { return last4; }
    public void setLast4( String last4 ) { this.last4 = last4; }
}
