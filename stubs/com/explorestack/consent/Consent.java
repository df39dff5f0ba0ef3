package com.explorestack.consent;

/**
 * Stand-in for the consent SDK's consent: the status the form closed with.
 */
public class Consent
{
    public enum Zone { NONE, GDPR }

    public enum Status { PERSONALIZED, NON_PERSONALIZED }

    private final Status status;

    public Consent(Status status)
    {
        this.status = status;
    }

    public Status getStatus()
    {
        return status;
    }
}
