package co.dormelix.shared.api.json;

/**
 * The answer to a bKash payment: whether it was credited, and what the server gives back.
 */
public class BKashJSON extends SuccessJSON
{
}
