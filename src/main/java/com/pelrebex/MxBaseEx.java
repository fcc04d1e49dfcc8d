/*
 * Same ownership rules as MxBase, plus indexed reads: get(index) and the (ref, idx) constructor
 * pass an index to nativeGetEx, and that constructor keeps the index in mIdx.
 */
package com.pelrebex;

public abstract class MxBaseEx {
	public int getRef(){ return mReference; }

	/**
	 * Blocked while owned, so free always releases the block malloc returned.
	 */
	public boolean setRef(int ref) {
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
		// The flag is set before the native call, so a second malloc is refused even if this one
		// returns 0.
		mReference = nativeMalloc();
		return true;
	}

	public boolean free() {
		// A borrowed reference is left alone and keeps its value here.
		if(isAlloc==false) return false;
		nativeFree(mReference);
		mReference = 0;
		isAlloc = false;
		return true;
	}

	public boolean test() {
		if(malloc()==false) return false;
		if(set()==0) return false;
		if(get()==0) return false;
		if(free()==false) return false;
		return true;
	}

	public int set() { return nativeSet(mReference); }
	public int get() { return nativeGet(mReference); }
	/**
	 * Reads with the given index but does not change mIdx.
	 */
	public int get(int index) { return nativeGetEx(mReference,index); }
	
	protected abstract int nativeMalloc();
	protected abstract int nativeFree(int this_ref);
	protected abstract int nativeSet(int this_ref);
	protected abstract int nativeGet(int this_ref);
	protected abstract int nativeGetEx(int this_ref,int index);
	protected abstract int nativeGetArrayData(int this_ref,int parentRef,int index);


	public MxBaseEx(){}
	public MxBaseEx(int ref){
		if(ref != 0) {
			isAlloc = false;
			mReference = ref;
			nativeGet(ref);
		}
	}
	/**
	 * A ref of 0 skips the read and leaves mReference and mIdx at 0.
	 */
	public MxBaseEx(int ref,int idx){
		if(ref != 0) {
			isAlloc = false;
			mReference = ref;
			mIdx = idx;
			nativeGetEx(ref,idx);
		}
	}

	private boolean isAlloc = false;
	protected int mReference = 0;
	/**
	 * Index kept from the (ref, idx) constructor; 0 otherwise.
	 */
	protected int mIdx = 0;
}
