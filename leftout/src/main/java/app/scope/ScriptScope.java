/*
 * Keeps four untyped slots (parent, evaluator, variables, constants) whose contents depend on
 * which constructor built the object, and each method casts the slots to the types it expects, so
 * a method works only on an instance built by the matching constructor. The int constructor with
 * type 3 fills the slots for addNode and visitNode, which record a dependency graph and sort it
 * depth-first. The parent-and-definition constructor links scopes into a chain that lookup,
 * define, assign and isDefined walk toward the root. getInstance keeps one context-built instance
 * in the static field.
 */
package app.scope;

import android.content.ComponentName;
import android.content.Context;
import android.util.SparseArray;

import androidx.appcompat.widget.a0_2;

import app.customtabs.CustomTabsCallback;
import app.customtabs.CustomTabsService;

import work.TaskExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import pool.ListStore;

import core.ReturnValue;
import core.Value;
import core.ValueList;

import crashreport.Listenable;

import collection.ArrayMap;
import collection.ObjectMap;
import collection.SimpleMap;

import cache.ArrayPool;
import cache.PoolNode;

public class ScriptScope {
    public static ScriptScope instance;
    public Object evaluator;
    public Object parent , variables, constants;

    /**
     * A node is added with a null dependency list only when indexOfKey reports it absent, so an
     * existing entry and its dependency list are kept.
     */
    public <E> void addNode(E node) {
        if (((ObjectMap<E, ArrayList<E>>) evaluator).indexOfKey(node) < 0) {
            ((ObjectMap<E, ArrayList<E>>) evaluator).put(node, null);
        }
    }

    /**
     * Depth-first post-order topological sort: visited holds the nodes on the current recursion
     * path, and sorted receives each node after all its dependencies, so dependencies come first.
     */
    public <E> void visitNode(E node, ArrayList<E> sorted, HashSet<E> visited) {
        if (sorted.contains(node)) {
            return;
        }
        // A node met again while still on the path closes a loop; with A on B, B on C and C on A,
        // visiting A reaches A again and throws.
        if (visited.contains(node)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        visited.add(node);
        ArrayList<E> dependencies = ((ObjectMap<E, ArrayList<E>>) evaluator).getOrDefault(node, null);
        if (dependencies != null) {
            for (int i = 0, s = dependencies.size(); i < s; i++) {
                visitNode(dependencies.get(i), sorted, visited);
            }
        }
        // The node leaves the path before being appended. With A on B and B on C, visiting A
        // appends C, then B, then A.
        visited.remove(node);
        sorted.add(node);
    }

    public ScriptScope(CustomTabsService customTabsService, CustomTabsCallback customTabsCallback, ComponentName componentName) {
        this.parent = new Object();

        this.evaluator = customTabsService;
        this.variables = customTabsCallback;
        this.constants = componentName;
    }

    // The type selects which set of containers backs the four slots.
    public ScriptScope(int type) {
        // Type 3 selects the ObjectMap that addNode and visitNode cast evaluator to, and type 4
        // selects map containers. Any other value, including zero and negatives, takes this first
        // branch of 256-slot pools.
        if (type != 3) {
            if (type != 4) {
                this.parent = new ArrayPool<>(256, 0);
                this.evaluator = new ArrayPool<>(256, 0);
                this.variables = new ArrayPool<>(256, 0);
                this.constants = new PoolNode[32];
                return;
            }
            this.parent = new ArrayMap<>();
            this.evaluator = new SparseArray<>();
            this.variables = new SimpleMap<>();
            this.constants = new ArrayMap<>();
            return;
        }
        this.parent = new ArrayPool<>(10, 1);
        this.evaluator = new ObjectMap<>();
        this.variables = new ArrayList<>();
        this.constants = new HashSet<>();
    }

    public ScriptScope(ScriptScope parent, a0_2 definition) {
        // Each child starts with empty maps of its own, and names it lacks resolve through parent.
        this.variables = new HashMap<>();
        this.constants = new HashMap<>();

        this.parent = parent;
        this.evaluator = definition;
    }

    public ScriptScope(Context context, TaskExecutor executor) {
        // The application context is used because getInstance may keep this object in a static
        // field, which would otherwise hold the caller's context for as long as the singleton
        // lives.
        Context app = context.getApplicationContext();
        this.parent = new SharedCache(app, executor);
        this.evaluator = new DiskCache(app, executor);
        this.variables = new ImageLoader(app, executor);
        this.constants = new NetworkLoader(app, executor);
    }

    public ScriptScope(Throwable throwable, Listenable listenable) {
        this.parent = throwable.getLocalizedMessage();
        this.evaluator = throwable.getClass().getName();
        this.variables = listenable.processStackTrace(throwable.getStackTrace());
        final Throwable cause = throwable.getCause();
        // Recursing on the cause builds one nested scope per link of the cause chain, and the
        // innermost has null constants.
        this.constants = cause != null
                ? new ScriptScope(cause, listenable)
                : null;
    }

    public static synchronized ScriptScope getInstance(Context context, TaskExecutor executor){
        // The method is synchronized, so only one instance is created. Later calls ignore their
        // arguments and return the first instance.
        if (instance == null) {
            instance = new ScriptScope(context, executor);
        }
        return instance;
    }

    public ArrayList getItems() {
        ArrayList store = (ArrayList) ((ListStore) parent).acquire();
        // A null from acquire means the pool had nothing to hand out, so a fresh list is made.
        return store == null ? new ArrayList<>() : store;
    }

    public void setItems(ArrayList store) {
        // Clearing before release means the next getItems caller receives an empty list, and the
        // caller must not use the list after handing it back.
        store.clear();
        ((ListStore) parent).release(store);
    }

    public ScriptScope createChild() {
        // The child shares this scope's evaluator, so both evaluate with the same definition
        // object.
        return new ScriptScope(this, ((a0_2) this.evaluator));
    }

    public Value evaluate(Value ir) {
        // Passing this scope lets d see this scope's bindings and, through parent, those of its
        // ancestors.
        return ((a0_2) evaluator).d(this, ir);
    }

    public Value evaluateAll(ValueList irs) {
        Value result = Value.NIL;
        Iterator iterator = irs.indexIterator();
        while (iterator.hasNext()) {
            int i = (Integer) iterator.next();
            result = ((a0_2) evaluator).d(this, irs.get(i));
            // A ReturnValue stops the loop and is returned as is. For [a, return b, c], c is never
            // evaluated. An empty list returns Value.NIL.
            if (result instanceof ReturnValue) {
                return result;
            }
        }
        return result;// return last result
    }

    public Value lookup(String name) {
        // The local map is checked first, so a binding here shadows one of the same name in any
        // ancestor.
        if (((Map<String, Value>) variables).containsKey(name)) {
            return ((Map<String, Value>) variables).get(name);
        }
        if (parent == null) {
            throw new IllegalArgumentException(String.format("%s is not defined", name));
        }
        return ((ScriptScope) parent).lookup(name);
    }

    public void define(String name, Value value) {
        // A name held in constants is left untouched without any error.
        if (((Map<String, Value>) constants).containsKey(name)) {
            return;
        }
        // A null value removes the local binding, so the variables map never holds null values.
        // Only this scope changes, never an ancestor.
        if (value == null) {
            ((Map<String, Value>) variables).remove(name);
        } else {
            ((Map<String, Value>) variables).put(name, value);
        }
    }

    public void assign(String name, Value value) {
        // A name that is not local but defined further up is updated where it lives. With x=1 in
        // the parent, assigning x=2 in the child changes the parent's x and adds nothing locally.
        // A name defined nowhere is created in this scope.
        if (!((Map<String, Value>) variables).containsKey(name) && ((ScriptScope) parent) != null && ((ScriptScope) parent).isDefined(name)) {
            ((ScriptScope) parent).assign(name, value);
            return;
        }
        if (((Map<String, Value>) constants).containsKey(name)) {
            return;
        }
        if (value == null) {
            ((Map<String, Value>) variables).remove(name);
        } else {
            ((Map<String, Value>) variables).put(name, value);
        }
    }

    public boolean isDefined(String name) {
        if (((Map<String, Value>) variables).containsKey(name)) {
            return true;
        }
        return parent != null && ((ScriptScope) parent).isDefined(name);
    }

}
