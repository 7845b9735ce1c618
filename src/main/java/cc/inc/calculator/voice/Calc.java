/*
 * Calculator engine that keeps the operands, the pending operator, a memory register, rate, tax
 * and a running formula history, all in static fields shared by every instance. Button handlers
 * forward to the current StateInterface object, passing this, and the state object calls back into
 * the save, clear, copy and eval methods here to move values between the display stack and memoryA
 * and memoryB. setDisp must run before any method that touches displayAbstract, because the
 * constructor resets the values and sets the first state but builds no display. Results can be
 * spoken aloud, written to a CSV file named by Constant.fileNameToday, and the whole state saved
 * to and restored from SharedPreferences.
 */
package cc.inc.calculator.voice;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;

public class Calc implements CalcInterface {

  /**
   * memoryA is the left operand and memoryB the right operand of op.eval; memory is the M+/M-
   * register; rate and tax hold the values taken by the rate and tax set buttons.
   */
  private static BigDecimal  memoryA, memoryB, memory, rate, tax;
  /**
   * Text of the whole chain of calculations, started from memoryA and extended with each operator
   * and memoryB; it is written to CSV as it stands.
   */
  private static String formulaAll ;
  protected static DisplayAbstract displayAbstract;// 入力と出力を担当する
  protected static StateInterface stateInterface;// 状態遷移の担当
  /**
   * Pending operator; null means none is chosen, which the formula, percent and preference methods
   * each check for.
   */
  private static Operation op;

  /**
   * Every field is static, so constructing another Calc resets the values and state seen by all
   * existing instances; displayAbstract is left as it was.
   */
  public Calc() {

    memory = Constant.DECIMAL_ZERO;
    rate = Constant.DECIMAL_ZERO;
    tax = Constant.DECIMAL_ZERO;
    memoryA = Constant.DECIMAL_ZERO;
    memoryB = Constant.DECIMAL_ZERO;
    op = null;
    formulaAll = "";

    changeState(StateNumberA.getInstance());//状態をセットする
  }
  /**
   * DISPLAYのTEXTを登録
   */
  public void setDisp(TextView op,TextView inputOutputText, TextView formulaText, TextView memoryText, TextView rateText, TextView taxText, TextView formulaAllText){
    // Replaces the shared display object that every later display call goes to, so this must run
    // before the first button press.
    displayAbstract = new Display(op,inputOutputText,formulaText,memoryText, rateText,taxText, formulaAllText);
  }

  /**
   * プラスマイナス変更
   */
  public void changeSign(){
    // Flips only the sign flag without touching the entered digits, then redraws the input line so
    // the change shows at once.
    displayAbstract.minus = (displayAbstract.minus == false) ? true : false;
    displayAbstract.setInputOutputTextGetStackChar(false);// 入力表示に変更

  }

  /**
   * input Number
   * @param num
   */
  public void onButtonNumber(Number num) {

    // The current state decides what the digit does and calls back into the save methods below; no
    // key handler here edits the stack directly.
    stateInterface.onInputNumber(this,num);

  }
  /**
   * input operation
   * @param op
   */
  public void onButtonOp(Operation op) {
    stateInterface.onInputOperation(this,op);
  }
  public void onButtonPercent() {
    stateInterface.onInputPercent(this);
  }
  public void onButtonSqrt(){
    stateInterface.onInputSqrt(this);
  }
  public void onButtonBackspace(){
    stateInterface.onInputBackspace(this);
  }
  public void onButtonClear() {
    stateInterface.onInputClear(this);
  }
  public void onButtonAllClear() {
    stateInterface.onInputAllClear(this);
  }
  /**
   * input Equale
   */
  public void onButtonEquale(Boolean save) {

    // save is passed to the state as it is; saveCSV writes only when given true, and the tax, rate
    // and memory buttons all pass false.
    stateInterface.onInputEquale(this,save);
  }

  /**
   * 計算の結果を読み上げる
   */
  @Override
  public void readResult() {
    // The value comes from the display stack, not from the text view.
    String result = displayAbstract.getStackChar().toPlainString();//計算結果
    AppCalcLog.d("数値:" +  "result:" + result);
    String resultFormat = Constant.changeFormat(displayAbstract.getStackChar().toPlainString());//計算結果の読み上げように３桁ごとに(カンマ)を挿入
    AppCalcLog.d( "読み上げ文章:" + "resultFormat:" + resultFormat);
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(App.getContext());
    // Speaking defaults to on when the user has never set the checkbox.
    Boolean soundResult = sharedPreferences.getBoolean ("sound_result_checkbox_preference", true ) ;   // CHECKBOXの内容を保持 ONはTRUE,そうじゃなければFALSE
    AppCalcLog.d("結果をしゃべるかどうか:"+soundResult);
    // Pitch and speed both default to 50 when unset and are passed to Constant.speak together with
    // the on/off flag.
    int soundResultPitch = sharedPreferences.getInt("sound_result_pitch", 50);//計算結果を読み上げる声の高さ
    AppCalcLog.d("結果の声の高さ、" +  "soundResultPitch:" + soundResultPitch  );
    int soundResultRate = sharedPreferences.getInt("sound_result_rate", 50);//計算結果を読み上げる速度
    AppCalcLog.d("結果の読み上げ速度、"+ "soundResultRate:" + soundResultRate );

    Constant.speak(resultFormat,soundResult, soundResultPitch,soundResultRate);

  }
  /**
   * 計算結果をCSVに保存するメソッド
   * @param save 保存するかどうかbooleanのパラメーター
   */
  @Override
  public void saveCSV(Boolean save){

    // Any other value, including false, skips the write; a null Boolean fails here when it is
    // unboxed for the comparison.
    if (save == true) {


      try{
        CsvDataAccess csvDataAccess = new CsvDataAccess();


        String fileNameToday = Constant.fileNameToday();//CSVファイルのファイルネーム
        AppCalcLog.d("ＣＳＶファイルに保存の引数:" + "fileNameToday:" + fileNameToday);
        AppCalcLog.d("ＣＳＶファイルに保存の引数:" + "formulaAll:" + formulaAll);//数式のすべて
        String result = displayAbstract.getStackChar().toPlainString();//計算結果
        AppCalcLog.d("ＣＳＶファイルに保存の引数:" + "result:" + result);
        // Passes formulaAll, the whole chain so far, together with the current stack value as the
        // result.
        csvDataAccess.openCSVWrite(fileNameToday,formulaAll,result);//CSVファイル書き込み

      } catch (CalcException e) {
        // A CalcException from the write is logged and shown as a long toast, so no exception
        // leaves this method and the calculation is unaffected.
        AppCalcLog.d( " エラー、ファイルの書き込みに失敗しました。");
        //toast 表示
        Toast.makeText(App.getContext(), "ファイルの書き込みに失敗しました。", Toast.LENGTH_LONG).show();
      }

    }

  }

  /**
   * 演算子の表示を消す
   */
  @Override
  public void clearOpText() {
    // Clears only the shown operator; the op field keeps its value until clearOp.
    displayAbstract.opText.setText("");
  }

  /**
   * stackCharに値をセットする
   */
  @Override
  public void saveStackChar(BigDecimal memory) {
    displayAbstract.setStackChar(memory);
  }

  /**
   * 数字を入力表示に加える
   * @param num 入力された数字
   */
  @Override
  public void saveInputOutputTextAddNumber(Number num) {

    //先頭の０や００は積まずに表示だけ更新する
    if ((num == Number.ZERO || num == Number.DOUBLE_ZERO) && displayAbstract.stackChar.size() == 0 && displayAbstract.commaMode == false) {
      AppCalcLog.d("num:" + num);
      AppCalcLog.d("displayAbstract.stackChar.size():" + String.valueOf(displayAbstract.stackChar.size()));
      AppCalcLog.d("!displayAbstract.commaMode:" + String.valueOf(!displayAbstract.commaMode));
      // With an empty stack and no decimal point, a leading 0 or 00 is not stacked, so typing 0
      // then 5 stacks only 5; the display is still redrawn.
      displayAbstract.setInputOutputTextGetStackChar(false);
      AppCalcLog.d("memoryA:" + memoryA.toString());
      return;
    }

    //最初にカンマが押されたときは先に０を積む
    if (num == Number.COMMA && displayAbstract.commaMode == false && displayAbstract.stackChar.size() == 0) {
      AppCalcLog.d("num:" + num);
      AppCalcLog.d("!displayAbstract.commaMode:" + String.valueOf(!displayAbstract.commaMode));
      AppCalcLog.d("displayAbstract.stackChar.size():" + String.valueOf(displayAbstract.stackChar.size()));
      // When the decimal key is the first key, a 0 is stacked before it, so the input starts with
      // 0 and then the point instead of with the bare point.
      displayAbstract.setStackCharIncreaseNumber(Number.ZERO);
      AppCalcLog.d("memoryA:" + memoryA.toString());
    }

    // Reached for every other key, and for the comma after the padding zero above;
    // setStackCharIncreaseNumber decides how the digit or point joins the stack.
    displayAbstract.setStackCharIncreaseNumber(num);
    displayAbstract.setInputOutputTextGetStackChar(false);
  }

  /**
   * メモリーの値を入力表示にセットする
   */
  @Override
  public void saveInputOutputTextAddMemory(BigDecimal memory) {
    // The recalled value replaces the whole input rather than being appended to it.
    displayAbstract.setStackChar(memory);
    displayAbstract.setInputOutputTextGetStackChar(false);
  }

  /**
   * 入力表示から一文字消す
   */
  @Override
  public void saveInputOutputTextDeleteNumber() {
    // Removes the last stacked character, then redraws the input line from what remains.
    displayAbstract.setStackCharDecreaseNumber();
    displayAbstract.setInputOutputTextGetStackChar(false);
  }


  @Override
  /**
   * Displayの計算の見せる部分を全消し（AC）する。
   */
  public void clearDisplay() {

    // Clears the display values and the history text, but memoryA, memoryB, op, memory, rate and
    // tax keep their values.
    displayAbstract.clearAll();
    displayAbstract.formulaAllText.setText("");
    formulaAll = "";  //１.全式


    displayAbstract.opText.setText("");
  }

  @Override
  /**
   * Displayの入力結果の表示部分を全消し（C）する。
   */
  public void clearInputOutputTextDisplay() {



    // Only the input line is cleared, so C keeps the pending operands and operator.
    displayAbstract.clearInputOutputText();
  }
  @Override
  /**
   * メモリーAを初期化
   */
  public void clearMemoryA() {
    memoryA = Constant.DECIMAL_ZERO;
  }
  @Override
  /**
   * メモリーBを初期化
   */
  public void clearMemoryB() {

    AppCalcLog.d("clearMemoryB:BEFORE:" + memoryB.toString());
    // Reset to zero rather than null, so the formula and preference code can still call
    // toPlainString on it.
    memoryB = Constant.DECIMAL_ZERO;
    AppCalcLog.d("clearMemoryB:AFTER:" + memoryB.toString());

  }

  /**
   *  operatorを初期化
   */
  @Override
  public void clearOp() {
    // null is the no-operator marker checked by saveHalfFormula, saveFullFormula, timesPercent and
    // saveSharedPreferences.
    op = null;
  }

  /**
   *  エラーを解除。エラー表示を通常表示に変える。
   */
  @Override
  public void clearError() {
    displayAbstract.clearError();
  }

  /**
   *stackCharにError文字列を入れる
   */
  @Override
  public void saveError(){
    displayAbstract.setError();
  }
  /**
   * メモリーA から メモリーBへコピー
   */
  @Override
  public void copyAtoB() {
    // BigDecimal is immutable, so sharing the reference keeps the two memories independent once
    // either is reassigned.
    memoryB = memoryA;
  }
  /**
   * メモリーＢを返す
   */
  @Override
  public BigDecimal getMemoryB(){
    return memoryB;
  }

  /**
   * メモリーＡを返す
   */
  @Override
  public BigDecimal getMemoryA(){
    return memoryA;
  }
  /**
   * メモリーＡにstackcharの状態を保存する
   *
   */
  @Override
  public void saveMemoryA() {
    // Takes the current value of the display stack as the left operand.
    memoryA = displayAbstract.getStackChar();

    AppCalcLog.d("memoryAをstaticで保存:" + memoryA.toPlainString());
  }
  /**
   * メモリーＢにstackcharの状態を保存する
   *
   */
  @Override
  public void saveMemoryB(){
    memoryB = displayAbstract.getStackChar();
    AppCalcLog.d("memoryBをstaticで保存::" + memoryB.toPlainString());
  }
  /**
   * Operatorを状態を保存する
   *
   * @param op operator
   */
  @Override
  public void saveOp(Operation op) {


    // Passing null only redisplays the operator already held in the field, so a non-null op must
    // have been saved before.
    if (op == null) {//この条件のときは、純粋なＯＰ表示したいだけ。
      displayAbstract.setOpText(Character.toString(Calc.op.getValue()));
      AppCalcLog.d("saveOp:" +Character.toString(Calc.op.getValue())  );
    } else {//OPとNUMBERで式を立てるとき
      // Calc.op names the static field, which the parameter of the same name hides.
      Calc.op = op;
      displayAbstract.setOpText(Character.toString(op.getValue()));
      AppCalcLog.d("saveOp:" + Character.toString(op.getValue())  );
    }


  }
  /**
   * メモリーAだけを式としてセーブ
   *
   */
  @Override
  public void saveHalfFormula() {

    String formula = "";

    // The half formula is memoryA in display format plus the operator character when one is set,
    // e.g. memoryA 12 with an operator gives 12 followed by that operator's character.
    formula += Constant.changeFormat(memoryA.toPlainString());//メモリーAを文字列に加える

    if (op != null) {
      formula += String.valueOf(op.getValue());////演算子をあらわす、文字列を文字列に加える
    }
    displayAbstract.setFormulText(formula);
    AppCalcLog.d("途中式の半分：" + "formula:" + formula);
  }
  /**
   * メモリーＡ、演算子、メモリーＢすべて式としてセーブ
   *
   */
  @Override
  public void saveFullFormula() {
    String formula = "";

    formula += Constant.changeFormat(memoryA.toPlainString());//メモリーAを文字列に加える

    // Without an operator memoryB is left out, so the formula shows memoryA alone.
    if (op != null) {
      formula += String.valueOf(op.getValue());////演算子をあらわす、文字列を文字列に加える
      formula += Constant.changeFormat(memoryB.toPlainString());//メモリーBを文字列に加える
    }
    displayAbstract.setFormulText(formula);
    AppCalcLog.d("途中式の全部：" + "formula:" + formula);



  }
  /**
   * 　演算子＋メモリーＢを既存の全体式に加える
   *
   */
  @Override
  public void saveFormulaAllAdd() {

    // Unlike the on-screen formulas, the history uses plain unformatted numbers; op must be set,
    // since its value is read here directly.
    formulaAll += String.valueOf(op.getValue());////演算子をあらわす、文字列を文字列に加える
    formulaAll += memoryB.toPlainString();//メモリーＢを文字列に加える
    displayAbstract.setFormulAllText(formulaAll);
    AppCalcLog.d("全体式に演算子とメモリーBを加える：" + "formulaAll:" + formulaAll);


  }

  /**
   * 最初の一回だけのための、式（メモリーＡだけからなる）
   */
  @Override
  public void saveFormulaAllOnlyTheFirstOne() {
    // Restarts the history from memoryA and drops any earlier chain; e.g. memoryA 3 gives "3", and
    // a later saveFormulaAllAdd with memoryB 4 appends the operator character and "4".
    formulaAll = "";
    formulaAll += memoryA.toPlainString();
    displayAbstract.setFormulAllText(formulaAll);
    AppCalcLog.d("最初の一回目に呼ばれる全体式（メモリーA式のみ）：" + "formulaAll:" + formulaAll);

  }

  /**
   * 実際に計算実行
   * @return 計算結果
   */
  @Override
  public BigDecimal doOperation() {

    // The history is extended first, which also requires op to be set because saveFormulaAllAdd
    // reads it.
    saveFormulaAllAdd();//演算子とメモリーＢを式の全体に加える
    // The result goes only to the display stack and the return value; memoryA and memoryB are not
    // changed here.
    BigDecimal resultMemoryAOpMemoryB = op.eval(memoryA, memoryB);
    AppCalcLog.d("memoryA:" +memoryA.toString());
    AppCalcLog.d("memoryB:"+memoryB.toString());
    if(op == null ){
      AppCalcLog.d("op:"+"NULL");
    }else{
      AppCalcLog.d("op:"+Character.toString(op.getValue()));
    }
    AppCalcLog.d("resultMemoryAOpMemoryB:"+resultMemoryAOpMemoryB);

    displayAbstract.setStackChar(resultMemoryAOpMemoryB);//演算結果をstackCharにセット
    displayAbstract.setInputOutputTextGetStackChar(true);//演算結果をインプットアウトプットに表示して入力モード

    return resultMemoryAOpMemoryB;
  }

  /**
   *パーセント処理
   *
   */
  @Override
  public void timesPercent() {

    BigDecimal result;

    AppCalcLog.d("memoryA:" +memoryA.toString());
    AppCalcLog.d("memoryB:"+memoryB.toString());

    if(op == null){//op==nullの場合
      AppCalcLog.d("op:"+"NULL");
      // With no operator the input alone is scaled by DECIMAL_CENTESIMAL.
      result = displayAbstract.getStackChar().multiply(Constant.DECIMAL_CENTESIMAL);

    }else{//opがある場合

      AppCalcLog.d("op:"+Character.toString(op.getValue()));
      // For plus and minus the percentage is taken of memoryA: the input is scaled by
      // DECIMAL_CENTESIMAL and then multiplied by memoryA; for other operators only the input is
      // scaled.
      if((Constant.PLUS == op.getValue() || Constant.MINUS == op.getValue())){
        AppCalcLog.d("opが"+"＊＊PLUS＊＊" + "or" + "＊MINUS＊＊");
        result =  memoryA.multiply(displayAbstract.getStackChar().multiply(Constant.DECIMAL_CENTESIMAL));//結果をresultに


        AppCalcLog.d("result:" + result.toString());

      }else{
        result = displayAbstract.getStackChar().multiply(Constant.DECIMAL_CENTESIMAL);
        AppCalcLog.d("result:" + result.toString());
      }

    }

    // The percent result replaces the input on the stack; memoryA, memoryB and op are left
    // unchanged.
    displayAbstract.setStackChar(result);
    displayAbstract.setInputOutputTextGetStackChar(true);//演算結果をインプットアウトプットに表示


  }
  /**
   * 平方根
   *
   */
  @Override
  public void sqrt(){


    AppCalcLog.d("memoryA:" +memoryA.toString());
    AppCalcLog.d("memoryB:"+memoryB.toString());

    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(App.getContext());
    // The digit count comes from a string preference, defaulting to "10", and becomes the scale of
    // the root; a string that is not an integer makes Integer.valueOf throw NumberFormatException.
    String numberOfDigitsUsingRound = sharedPreferences.getString("number_of_digits_using_round_preference","10");
    AppCalcLog.d(numberOfDigitsUsingRound);
    int scale = Integer.valueOf(numberOfDigitsUsingRound);

    // Root of the current stack value; memoryA, memoryB and op stay as they are.
    BigDecimal result =  Constant.sqrt(displayAbstract.getStackChar(),scale);
    AppCalcLog.d("result:" + result.toString());
    displayAbstract.setStackChar(result);
    displayAbstract.setInputOutputTextGetStackChar(true);//演算結果をインプットアウトプットに表示して入力モード


  }
  /**
   * 入力表示をBigDecimalとして受け取る
   */
  @Override
  public BigDecimal changBigDecimalInputOutputTxt(){
    // Parses the text shown on the input line, not the stack, through
    // Constant.changeBigDecimalTrim.
    return   Constant.changeBigDecimalTrim(displayAbstract.inputOutputText.getText().toString());
  }
  /**
   * 状態遷移
   * @param state state
   */
  @Override
  public void changeState(StateInterface state) {


    // Only swaps the handler; no value or display changes here, so callers update those
    // themselves.
    stateInterface = state;
  }

  @Override
  public boolean stateJudge(){

    AppCalcLog.d( "stackChar.size():"+String.valueOf(displayAbstract.stackChar.size()));
    AppCalcLog.d("decimalPlaces:"  + String.valueOf(displayAbstract.decimalPlaces));
    AppCalcLog.d("commaMode:"  + String.valueOf(displayAbstract.commaMode) );

    // True only while nothing has been typed: an empty stack, no decimal places and no pending
    // decimal point; any digit or point makes it false.
    if(displayAbstract.stackChar.size() == 0 && displayAbstract.decimalPlaces == 0 && displayAbstract.commaMode==false){
      AppCalcLog.d("stateJudgeのboolean:"+  "TRUE");

      return true;
    }else{
      AppCalcLog.d("stateJudgeのboolean:"+  "FALSE");

      return false;
    }

  }


  public void onButtonTaxSet(){
    // Finishes any pending calculation with save false, then takes the shown result as the tax
    // percentage.
    onButtonEquale(false);
    tax = displayAbstract.getStackChar();//ステータスチャールの現在の状態をタックスへセット
    displayAbstract.taxText.setText(Constant.changeFormat(tax.toPlainString()));
  }

  public void onButtonTaxPlus(){
    // Equals runs first so that saveMemoryA captures the finished result and not a half-entered
    // operand.
    onButtonEquale(false);
    saveMemoryA();
    saveOp(Operation.TIMES);
    changeState(StateNumberB.getInstance());
    // Sets up memoryA times (1 + tax / 100) as a pending step in StateNumberB, e.g. tax 8 gives 1
    // + 0.08 = 1.08; dividing by 100 always gives a terminating decimal, so divide without a
    // MathContext does not throw.
    displayAbstract.setStackChar(Constant.DECIMAL_ONE.add(tax.divide(Constant.DECIMAL_HUNDRED)));
    displayAbstract.setInputOutputTextGetStackChar(true);
    saveHalfFormula();
  }
  public void onButtonTaxMinus(){
    onButtonEquale(false);
    saveMemoryA();
    saveOp(Operation.TIMES);
    changeState(StateNumberB.getInstance());
    // Same setup with 1 - tax / 100, e.g. tax 8 gives 0.92.
    displayAbstract.setStackChar(Constant.DECIMAL_ONE.subtract(tax.divide(Constant.DECIMAL_HUNDRED)));
    displayAbstract.setInputOutputTextGetStackChar(true);
    saveHalfFormula();
  }
  public void onButtonTaxTimes(){
    onButtonEquale(false);
    saveMemoryA();
    saveOp(Operation.TIMES);
    changeState(StateNumberB.getInstance());
    // Only the tax share is used, e.g. tax 8 gives 0.08, so the pending step is memoryA times
    // 0.08.
    displayAbstract.setStackChar(tax.divide(Constant.DECIMAL_HUNDRED));
    displayAbstract.setInputOutputTextGetStackChar(true);
    saveHalfFormula();
  }

  public void onButtonRateSet(){
    onButtonEquale(false);
    // Like the tax set button, finishes any pending calculation first and then takes the shown
    // result as the rate.
    rate = displayAbstract.getStackChar();//ステータスチャールの現在の状態をレートへセット
    displayAbstract.rateText.setText(Constant.changeFormat(rate.toPlainString()));
  }
  public void onButtonRateTimes(){
    onButtonEquale(false);
    saveMemoryA();
    saveOp(Operation.TIMES);
    changeState(StateNumberB.getInstance());
    // The rate itself is the right operand; unlike tax it is not divided by 100.
    displayAbstract.setStackChar(rate);//掛けるレートをステータスチャールへセット
    displayAbstract.setInputOutputTextGetStackChar(true);
    saveHalfFormula();
  }
  public void onButtonRateDivide(){
    onButtonEquale(false);
    saveMemoryA();
    // Same setup with DIVIDE, so the pending step is memoryA divided by the rate.
    saveOp(Operation.DIVIDE);
    changeState(StateNumberB.getInstance());
    displayAbstract.setStackChar(rate);//わるレートをステータスチャールへセット
    displayAbstract.setInputOutputTextGetStackChar(true);
    saveHalfFormula();
  }


  public void onButtonMemoryClear(){
    memory = Constant.DECIMAL_ZERO;//メモリを完全に０にする。
    // Resets the register to zero and redraws its display line.
    displayAbstract.memoryText.setText(memory.toPlainString());
  }
  public void onButtonMemoryRecall(){
    // Recall is left to the state, which receives the register value and can place it with
    // saveInputOutputTextAddMemory.
    stateInterface.onInputMemory(this,memory);
  }
  public void onButtonMemoryMinus(){
    onButtonEquale(false);
    // The pending calculation is finished first, so the register changes by the final result, e.g.
    // memory 10 and result 3 gives 7.
    memory = memory.subtract(displayAbstract.getStackChar());
    displayAbstract.memoryText.setText(Constant.changeFormat(memory.toPlainString()));
  }
  public void onButtonMemoryPlus(){
    onButtonEquale(false);
    // The same order as M-, e.g. memory 10 and result 3 gives 13.
    memory = memory.add(displayAbstract.getStackChar());
    displayAbstract.memoryText.setText(Constant.changeFormat(memory.toPlainString()));

  }

  public void saveSharedPreferences(SharedPreferences.Editor editor ){

    AppCalcLog.d("Editor:" + "editor");


    //保存
    //保存用のデータの名前＝キー、保存する値＝バリュー,BIGDECIMALの値は文字列にして保存

    editor.putString("prefs_memoryA",memoryA.toPlainString());
    // BigDecimal values are stored as plain strings and parsed back by getSharedPreferences.
    editor.putString("prefs_memoryB",memoryB.toPlainString());

    //オペレーション専用処理
    if(op!= null){
      // Only the operator character is stored; getSharedPreferences maps it back by comparing the
      // first character with the Constant operator characters.
      editor.putString("prefs_op",Character.toString(op.getValue()));
      AppCalcLog.d("save op@@@@@@@@@@@@@"+  op);
    }else{
      // The literal "NULL" marks no operator; it is also the default used on reading, so a missing
      // key and a null op restore the same way.
      editor.putString("prefs_op","NULL");
      AppCalcLog.d("save op@@@@@@@@@@@@@"+  " OP is NULL");
    }


    editor.putString("prefs_memory",memory.toPlainString());
    editor.putString("prefs_rate",rate.toPlainString());
    editor.putString("prefs_tax",tax.toPlainString());

    // The state is saved under the name getState returns; getSharedPreferences restores only the
    // five names it checks.
    editor.putString("prefs_state", stateInterface.getState());
    editor.putString("prefs_formulaAll", formulaAll);//数式全体



    //ログ表示
    AppCalcLog.d(" prefs_memoryA:" +memoryA.toPlainString());
    AppCalcLog.d(" prefs_memoryB:" + memoryB.toPlainString());
    AppCalcLog.d(" prefs_memory:" + memory.toPlainString());
    AppCalcLog.d(" prefs_rate:" +  rate.toPlainString());
    AppCalcLog.d(" prefs_tax:" +   tax.toPlainString());
    AppCalcLog.d(" prefs_stateInterface:" + stateInterface.getState());
    AppCalcLog.d(" prefs_formulaAll:" + formulaAll);


  }
  public void getSharedPreferences(SharedPreferences prefs ){


    AppCalcLog.d("SharedPreferences:" + "prefs");


    //読み込み
    //読み込み用のデータの名前＝キー、見つからなかった時の値＝バリュー
    //文字列で保存したデータをを再びBigDecimalとして復元する


    String prefs_memoryA = prefs.getString("prefs_memoryA", "NULL");
    AppCalcLog.d("prefs_memoryA:" + prefs_memoryA);
    // Each key falls back to "NULL" when absent, and the field then keeps its current value, which
    // is the zero set by the constructor if nothing else ran.
    if (!prefs_memoryA.equals("NULL")) {
      memoryA = Constant.changeBigDecimal(prefs_memoryA);
      AppCalcLog.d("BigDecimalmemoryA:" + memoryA.toPlainString()  );
    }


    String prefs_memoryB = prefs.getString("prefs_memoryB", "NULL");
    AppCalcLog.d("prefs_memoryB:" + prefs_memoryB);
    if (!prefs_memoryB.equals("NULL")) {
      memoryB = Constant.changeBigDecimal(prefs_memoryB);
      AppCalcLog.d("BigDecimalmemoryB:" + memoryB.toPlainString()  );
    }

    //get Operation専用処理
    String prefs_op = prefs.getString("prefs_op", "NULL");
    AppCalcLog.d("prefs_op:" + prefs_op);
    if(!prefs_op.equals("NULL")){

      // The checks are independent; a character matching none of them leaves op as it was before
      // this call.
      if(prefs_op.charAt(0)== Constant.PLUS){
        op = Operation.PLUS;
      }
      if(prefs_op.charAt(0)== Constant.MINUS){
        op = Operation.MINUS;
      }
      if(prefs_op.charAt(0)== Constant.TIMES){
        op = Operation.TIMES;
      }
      if(prefs_op.charAt(0)== Constant.DIVIDE){
        op = Operation.DIVIDE;
      }

      AppCalcLog.d( "op:" + Character.toString(op.getValue() ));

    }else{
      op = null;
      AppCalcLog.d("get op@@@@@@@@@@@@@"+  " OP is NULL");
    }


    String prefs_memory = prefs.getString("prefs_memory", "NULL");
    AppCalcLog.d("prefs_memory:" + prefs_memory);
    if (!prefs_memory.equals("NULL")) {
      memory = Constant.changeBigDecimal(prefs_memory);
      AppCalcLog.d("BigDecimalmemory:" + memory.toPlainString()  );
    }


    String prefs_rate = prefs.getString("prefs_rate", "NULL");
    AppCalcLog.d("prefs_rate:" + prefs_rate);
    if (!prefs_rate.equals("NULL")) {
      rate = Constant.changeBigDecimal(prefs_rate);
      AppCalcLog.d("BigDecimalrate:" + rate.toPlainString()  );
    }

    String prefs_tax = prefs.getString("prefs_tax", "NULL");
    AppCalcLog.d("prefs_tax:" + prefs_tax);
    if (!prefs_tax.equals("NULL")) {
      tax = Constant.changeBigDecimal(prefs_tax);
      AppCalcLog.d("BigDecimaltax:" + tax.toPlainString()  );
    }

    String prefs_stateInterface = prefs.getString("prefs_state" , "NULL");
    AppCalcLog.d("prefs_state:" + prefs_stateInterface);
    if (!prefs_stateInterface.equals("NULL")) {

      // A name outside these five leaves the current state object in place.
      if(prefs_stateInterface.equals("StateNumberA")){
        stateInterface = StateNumberA.getInstance();
      }
      if(prefs_stateInterface.equals("StateNumberB")){
        stateInterface = StateNumberB.getInstance();
      }
      if(prefs_stateInterface.equals("StateOperation")){
        stateInterface = StateOperation.getInstance();
      }
      if(prefs_stateInterface.equals("StateResult")){
        stateInterface = StateResult.getInstance();
      }
      if(prefs_stateInterface.equals("StateError")){
        stateInterface = StateError.getInstance();
      }

      AppCalcLog.d("stateInterface:" + stateInterface.getState() );
    }

    String prefs_formulaAll = prefs.getString("prefs_formulaAll" , "NULL");
    AppCalcLog.d("prefs_formulaAll:" + prefs_formulaAll);
    if (!prefs_formulaAll.equals("NULL")) {
      // The restored text replaces the history but is not pushed to the display here.
      formulaAll = prefs_formulaAll;
      AppCalcLog.d("formulaAll:" + formulaAll  );
    }

  }

  /**
   * 全体式を消す
   */
  @Override
  public void clearFormulaAll() {
    // Empties the history and its display line; unlike clearDisplay, the other display parts stay.
    formulaAll = "";
    displayAbstract.setFormulAllText(formulaAll);
  }

}
