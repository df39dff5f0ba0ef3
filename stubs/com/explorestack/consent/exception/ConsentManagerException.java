package com.explorestack.consent.exception;

/**
 * Stand-in for the consent SDK's error, with the reason it gives.
 */
public class ConsentManagerException extends Exception
{
    private final String reason;

    public ConsentManagerException(String reason)
    {
        super(reason);
        this.reason = reason;
    }

    public String getReason()
    {
        return reason;
    }
}
