package unnamed;

import com.l4digital.fastscroll.FastScroller;

/**
 * The list adapter's side of the fast scroller: the first letter of a row is the section text the
 * scroller's bubble shows.
 */
public interface SectionTitleProvider extends FastScroller.SectionIndexer {
    String getFirstLetter(int position);

    @Override
    default CharSequence getSectionText(int position) {
        return getFirstLetter(position);
    }
}
