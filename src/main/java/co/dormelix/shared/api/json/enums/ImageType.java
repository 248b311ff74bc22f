/*
 * Names the two image kinds, each mapped to a fixed lowercase text token.
 */
package co.dormelix.shared.api.json.enums;

public enum ImageType
{
    CAR("car"),
    USER("user");

    private final String text;

    ImageType(final String text) { this.text = text; }

    /**
     * Returns the token given to the constructor, e.g. CAR gives "car".
     */
    public String getText()
    {
        return text;
    }
}
