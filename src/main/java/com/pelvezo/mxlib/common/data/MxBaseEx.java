/*
 * Uses the same handle-and-ownership scheme as the base class, plus a location index that selects
 * which element the native reads target. The two-argument constructor records the index in mIdx
 * and loads that element. get(int) reads any element through the current handle without changing
 * mIdx. Only a handle obtained by malloc is released by free.
 */
package com.pelvezo.mxlib.common.data;

public abstract class MxBaseEx {
	public MxBaseEx(){};
	
	public MxBaseEx(int ref){
		if(ref!=0){
			isAlloc 	= false;
			mReference 	= ref;
			nativeGet(ref);
		}
	}
	
	/**
	 * A zero ref leaves the object empty and ignores location, so mIdx stays 0.
	 */
	public MxBaseEx(int ref, int location){
		if(ref!=0){
			isAlloc 	= false;
			mReference 	= ref;
			mIdx		= location;
			nativeGetEx(ref, location);
		}
	}
	
	protected int mReference	= 0;	
	protected int mIdx			= 0;	
	private boolean isAlloc		= false;

	protected abstract int nativeMalloc();
	protected abstract int nativeFree(int ref );
	protected abstract int nativeGet(int ref);
	protected abstract int nativeGetEx(int ref, int location);
	protected abstract int nativeSet(int ref );

	public int getRef(){return mReference;}
	
	public boolean setRef(int ref){
		boolean rst = false;
		
		if(!isAlloc){
			mReference = ref;
			rst = true;
		}
		
		return rst;
	}

	public boolean malloc(){
		boolean rst = true;
		
		if(isAlloc){
			rst = false;
		}else{
			isAlloc 	= true;
			mReference 	= nativeMalloc();
		}
		
		return rst;
	}
	
	public boolean free(){
		boolean rst = false;
		
		if(isAlloc){
			nativeFree(mReference);
			mReference 	= 0;
			isAlloc 	= false;
			rst 		= true;
		}
		
		return rst;
	}

	/**
	 * Runs allocate, write, read and release in order and stops at the first step that returns
	 * false or zero.
	 */
	public boolean test(){
		return (
				malloc() &&
				set()!=0 &&
				get()!=0 &&
				free()
		);
	}

	public int set(){
		return nativeSet(mReference);
	}

	public int get(){
		return nativeGet(mReference);
	}
	
	public int get(int location){
		return nativeGetEx(mReference, location);
	}

}
