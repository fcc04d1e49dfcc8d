/*
 * Base for objects backed by a native block addressed by an int reference. malloc takes a block
 * from the subclass and marks it owned, and free releases only an owned block. A reference taken
 * through setRef or the int constructor is not owned, so free leaves it alone; set and get copy
 * fields through the subclass hooks.
 */
package com.pelrebex;

public abstract class MxBase {
	public int getRef(){ return mReference; }

	public boolean setRef(int ref) {
		// Refuses while a block is owned, so free goes on releasing the block that malloc
		// returned.
		if(isAlloc){
			return false;
		}else{
			mReference = ref;
			return true;
		}
	}

	public boolean malloc() {
		if(isAlloc)
			return false;
		isAlloc = true;
		mReference = nativeMalloc();
		return true;
	}

	public boolean free() {
		if(isAlloc==false) return false;
		nativeFree(mReference);
		mReference = 0;
		isAlloc = false;
		return true;
	}

	/**
	 * Round trip: allocate, write, read back, release; the first step that fails returns false.
	 */
	public boolean test() {
		if(malloc()==false) return false;
		// set and get count a native return of 0 as failure.
		if(set()==0) return false;
		if(get()==0) return false;
		if(free()==false) return false;
		return true;
	}

	public int set() { return nativeSet(mReference); }
	public int get() { return nativeGet(mReference); }
	
	protected abstract int nativeMalloc();
	protected abstract int nativeFree(int this_ref);
	protected abstract int nativeSet(int this_ref);
	protected abstract int nativeGet(int this_ref);

	public MxBase(){}
	public MxBase(int ref){
		if(ref != 0) {
			isAlloc = false;
			mReference = ref;
			nativeGet(ref);
		}
	}

	private boolean isAlloc = false;
	protected int mReference = 0;
}
