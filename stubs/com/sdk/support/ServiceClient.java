// Stand-in for the support SDK's client: only used as a field's type.
package com.sdk.support;

public class ServiceClient {
}
