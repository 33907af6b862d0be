/*
 * A chainable query contract: limit and where each return a builder for further calls.
 */
package unnamed;

interface QueryBuilder {
    public QueryBuilder limit(int length);
    public QueryBuilder where(QueryFilter qf);
}
