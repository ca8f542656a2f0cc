/*
 * Mirrors Request on the reply side with a ResponseType and a body string. toString prints
 * "RESPONSE <type> : <body>" and shows null for an unset part.
 */
package com.alteza.slovaizslova.model.resptoclient;

public class Response
{
    // t: type, b: body
    private ResponseType t;
    private String b;

    public ResponseType getType()
    {
        return t;
    }

    public void setType(ResponseType type)
    {
        this.t = type;
    }

    public String getBody()
    {
        return b;
    }

    public void setBody(String body)
    {
        this.b = body;
    }

    @Override
    public String toString() { return "RESPONSE " + t + " : " + b; }
}
