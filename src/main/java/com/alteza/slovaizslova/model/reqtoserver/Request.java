/*
 * Pairs a RequestType with a body string. toString renders them as "REQUEST <type> : <body>", and
 * string concatenation prints null for an unset part instead of throwing.
 */
package com.alteza.slovaizslova.model.reqtoserver;

public class Request
{
    // t: type, b: body
    private RequestType t;
    private String b;

    public RequestType getType()
    {
        return t;
    }

    public void setType(RequestType type)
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
    public String toString() {
        return "REQUEST " + t + " : " + b;
    }
}
