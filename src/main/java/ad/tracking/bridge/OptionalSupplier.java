/*
 * Single-method contract that returns an Optional from the library's functional package.
 */
package ad.tracking.bridge;

import com.moat.analytics.mobile.cha.base.functional.Optional;

public interface OptionalSupplier {
    Optional getOptional();
}
