package filter;

/**
 * A list that narrows its rows to those matching a query; an empty query shows them all.
 */
public interface Filterable {

    void filter(String query);
}
