// Stand-in for the AdColony SDK (not served by the registry): per-request ad options; none are used.
package com.adcolony.sdk;

public class AdColonyAdOptions {
}
