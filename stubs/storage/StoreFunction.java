package storage;

/** Stand-in for the event store's function run on its database. */
public interface StoreFunction {
    Object apply(Object database);
}
