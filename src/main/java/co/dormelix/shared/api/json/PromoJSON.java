/*
 * Carries a promo code with its value and the inherited id and audit times. Jackson uses the plain
 * field names as keys, and unset fields are left out when written, so a promo with only code and
 * value set is written with just those two keys.
 */
package co.dormelix.shared.api.json;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * A promo code and the value it gives (APIConstants.Promo.JSON).
 */
@JsonInclude( JsonInclude.Include.NON_NULL )
public class PromoJSON extends AuditBaseJSON
{
    private String code;
    private Double value;

    public String getCode() { return code; }
    public void setCode( String code ) { this.code = code; }

    public Double getValue() { return value; }
    public void setValue( Double value ) { this.value = value; }
}
