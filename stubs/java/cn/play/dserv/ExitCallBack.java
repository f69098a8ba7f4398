// Stand-in for the telecom CheckTool SDK: the answer of its exit dialog.
package cn.play.dserv;

public interface ExitCallBack {

	void exit();

	void cancel();
}
