/*
 * Picks one of fourteen numbered orderings, or a default, from the int given to the constructor,
 * and applies it as a raw Comparator. compare switches on that value and casts both arguments to
 * the type the chosen branch expects. It then either hands them to a helper on another class or
 * compares them inline. The only state is the immutable kind field, so one instance can be reused
 * for any number of sorts. The caller must pair each kind with matching element types, or the
 * casts throw ClassCastException.
 */
package com.google.android.exoplayer2.metadata.mp4;

import com.facebook.internal.instrument.InstrumentData;
import com.facebook.internal.instrument.anrreport.ANRHandler;
import com.facebook.internal.instrument.crashreport.CrashHandler;
import com.facebook.internal.instrument.errorreport.ErrorReportData;
import com.facebook.internal.instrument.errorreport.ErrorReportHandler;
import com.google.android.exoplayer2.source.dash.BaseUrlExclusionList;
import com.google.android.exoplayer2.source.dash.manifest.BaseUrl;
import com.google.android.exoplayer2.upstream.cache.CacheSpan;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;
import com.ibm.icu.message2.FormatErrors;
import com.ibm.icu.message2.IndexedVariant;
import com.ibm.icu.message2.MFDataModel;

import ranking.RankedItem;

import values.ValueLookup;

import java.io.File;
import java.util.Comparator;
import java.util.List;

public final class MultiTypeComparator implements Comparator {
    /**
     * Selects the branch in compare. Values 0 through 13 have their own cases, and any other
     * value, negative ones included, falls to the default byte-array ordering.
     */
    public final int kind;

    public MultiTypeComparator(int k) {
        kind = k;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (kind) {
            // Cases 0, 1, 2, 4, 5, 11 and 13 only cast and delegate, so their ordering comes
            // wholly from the called helper.
            case 0: {
                SlowMotionData.Segment lhs = (SlowMotionData.Segment) o1;
                SlowMotionData.Segment rhs = (SlowMotionData.Segment) o2;
                return SlowMotionData.Segment.a(lhs, rhs);
            }
            case 1: {
                BaseUrl leastSpecificBaseUrl = (BaseUrl) o1;
                BaseUrl baseUrl = (BaseUrl) o2;
                return BaseUrlExclusionList.a(leastSpecificBaseUrl, baseUrl);
            }
            case 2: {
                CacheSpan lowerCacheSpan = (CacheSpan) o1;
                CacheSpan cacheSpan = (CacheSpan) o2;
                return LeastRecentlyUsedCacheEvictor.a(lowerCacheSpan, cacheSpan);
            }
            case 3: {
                Double first = (Double) o1;
                Double second = (Double) o2;
                // Double.compareTo treats NaN as greater than every other value and -0.0 as less
                // than 0.0, unlike the primitive operators.
                int r = first.compareTo(second);
                return r;
            }
            case 4: {
                File lhs = (File) o1;
                File rhs = (File) o2;
                return CrashlyticsReportPersistence.d(lhs, rhs);
            }
            case 5: {
                File lhs = (File) o1;
                File rhs = (File) o2;
                return CrashlyticsReportPersistence.c(lhs, rhs);
            }
            case 6: {
                RankedItem lhs = (RankedItem) o1;
                RankedItem rhs = (RankedItem) o2;
                // Ranks sort ascending, and equal ranks sort by descending tieBreaker. For
                // example, with both ranks 2 and tieBreakers 5 and 3, Integer.compare(3, 5) gives
                // -1, so the item with 5 comes first.
                int k = lhs.rank;
                int l = rhs.rank;
                if(k<l)
                    return -1;
                else if (k>l) return 1;
                else{
                    return Integer.compare(rhs.tieBreaker,lhs.tieBreaker);
                }
            }
            case 7: {
                IndexedVariant lhVariant = (IndexedVariant) o1;
                IndexedVariant rhVariant = (IndexedVariant) o2;
                // Variants order first by position. Only on a tie are their keys compared
                // pairwise, and the first differing pair decides.
                int c = Integer.compare(lhVariant.position, rhVariant.position);
                if (c == 0) {
                    List<MFDataModel.LiteralOrCatchallKey> lhKeys = lhVariant.variant.keys;
                    List<MFDataModel.LiteralOrCatchallKey> rhKeys = rhVariant.variant.keys;
                    // Keys are compared pairwise by index, which needs lists of equal length, so
                    // unequal lengths are routed to FormatErrors.fail.
                    if (lhKeys.size() != rhKeys.size()) {
                        FormatErrors.fail("The number of keys is not equal.");
                        throw null;
                    } else {
                        for (int i = 0; i < lhKeys.size(); i++) {
                            MFDataModel.LiteralOrCatchallKey lhs = lhKeys.get(i);
                            MFDataModel.LiteralOrCatchallKey rhs = rhKeys.get(i);
                            // A non-literal key is replaced by a fixed placeholder string, so
                            // every catchall compares equal to every other catchall and orders
                            // against literals by plain string comparison.
                            String kc =
                                    (((lhs instanceof MFDataModel.Literal))
                                            ? ((MFDataModel.Literal) lhs).value
                                            : "<<::CatchallKey::>>");
                            String kc2 =
                                    (((rhs instanceof MFDataModel.Literal))
                                            ? ((MFDataModel.Literal) rhs).value
                                            : "<<::CatchallKey::>>");
                            c = kc.compareTo(kc2);
                            if (c != 0) {
                                return c;
                            }
                        }
                    }
                }
                return c;
            }
            case 8: {
                String k_lh = (String) o1;
                String k_rh = (String) o2;
                // The checks run in a set order. Equality comes first, then the no-match marker,
                // then catchall keys, and then lookup-resolved keys ahead of unresolved ones. So
                // the marker sorts last, and catchalls sort after everything except the marker.
                if (k_lh.equals(k_rh)) {
                    return 0;
                } else if ("\ufffdNO_MATCH\ufffe".equals(k_lh)) {
                    return 1;
                } else if ("\ufffdNO_MATCH\ufffe".equals(k_rh)) {
                    return -1; //any other key sorts before the no-match marker
                } else if (MFDataModel.CatchallKey.isCatchAll(k_lh)) {
                    return 1;
                } else if (MFDataModel.CatchallKey.isCatchAll(k_rh)) {
                    return -1; //any other key sorts before the catchall
                } else {
                    // A key that ValueLookup resolves sorts ahead of one it does not resolve. Keys
                    // that both or neither resolve fall back to plain string order.
                    Object plsLh = ValueLookup.lookup(k_lh);
                    Object plsRh = ValueLookup.lookup(k_rh);
                    if (plsLh != null && plsRh == null) {
                        return -1;
                    } else {
                        if (plsLh == null && plsRh != null) {
                            return 1;
                        } else {
                            return k_lh.compareTo(k_rh);
                        }
                    }
                }
            }
            case 9: {
                String rank = (String) o1;
                String rank2 = (String) o2;
                // Plain lexicographic String order by UTF-16 code units, with no locale rules.
                return rank.compareTo(rank2);
            }
            case 10: {
                byte[] secondBytes = (byte[]) o1;
                byte[] firstBytes = (byte[]) o2;
                // Null-tolerant lexicographic order over signed bytes. Null sorts before any
                // array, and two nulls or the same array compare equal.
                if (secondBytes == firstBytes) {
                    return 0;
                }
                if (secondBytes == null) {
                    return -1;
                }
                if (firstBytes == null) {
                    return 1;
                }

                for (int i = 0; i < Math.min(secondBytes.length, firstBytes.length); i++) {
                    if (secondBytes[i] != firstBytes[i]) {
                        // The difference of two signed bytes always fits in an int, so the
                        // subtraction cannot overflow. Bytes are signed, so (byte) 0x80, which is
                        // -128, sorts before 0.
                        return secondBytes[i] - firstBytes[i];
                    }
                }

                // When one array is a prefix of the other, the shorter one comes first. For
                // example, {1} against {1, 0} gives 1 - 2 = -1.
                return secondBytes.length != firstBytes.length ? secondBytes.length - firstBytes.length : 0;
            }
            case 11: {
                InstrumentData o1Data = ((InstrumentData) o1);
                InstrumentData o2Data = ((InstrumentData) o2);
                return ANRHandler.a(o1Data, o2Data);
            }
            case 12: {
                InstrumentData o1Data = ((InstrumentData) o1);
                InstrumentData o2Data = ((InstrumentData) o2);
                return ((CrashHandler.Companion) null).b(o1Data, o2Data);
            }

            case 13: {
                ErrorReportData o1Data = ((ErrorReportData) o1);
                ErrorReportData o2Data = ((ErrorReportData) o2);
                return ErrorReportHandler.c(o1Data, o2Data);
            }
            default: {
                byte[] secondBytes = (byte[]) o1;
                byte[] firstBytes = (byte[]) o2;
                // Unlike case 10, length decides first and content only breaks ties, and a null
                // argument is not handled. For example, {9} against {1, 2} gives 1 - 2 = -1, so
                // the shorter array sorts first whatever its contents.
                if (secondBytes.length == firstBytes.length) {
                    for (int i = 0; i < secondBytes.length; i++) {
                        if (secondBytes[i] != firstBytes[i]) {
                            return secondBytes[i] - firstBytes[i];
                        }
                    }
                    return 0;
                }
                return secondBytes.length - firstBytes.length;
            }
        }
    }
}
