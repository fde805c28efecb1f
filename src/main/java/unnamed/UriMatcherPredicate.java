/*
 * Adapts a UriMatcher to a Uri predicate so it can be passed where a Predicate is expected; test
 * delegates to UriMatcherCompat.a with the wrapped matcher and returns its answer.
 */
package unnamed;

import android.content.UriMatcher;
import android.net.Uri;

import androidx.core.content.UriMatcherCompat;
import androidx.core.util.Predicate;

/**
 * {@link Predicate} wrapper class for {@link UriMatcher}.
 *
 * @see UriMatcherCompat
 */
public final class UriMatcherPredicate implements Predicate<Uri> {
    public final UriMatcher matcher;

    public UriMatcherPredicate(UriMatcher matcher) {
        this.matcher = matcher;
    }

    @Override
    public final boolean test(Uri uri) {
        return UriMatcherCompat.a(matcher, uri);
    }
}
