/*
 * Holds a user's shop statistics as plain getter and setter pairs, with no logic. Counts are
 * primitive ints that default to 0. Money amounts are boxed Doubles that stay null until set, so
 * anyone formatting them must handle null. totalBudgetAmount is kept, but it is marked deprecated
 * along with its accessors.
 */
package com.velvarix.wm.bean;

public class WMStatisBean {
  
  // 用户ID
  private int userId;
  // 我的访客人数
  private int visitCount;
  
  // 订单数量
  private int orderCount;
  // 推广订单金额
  private Double totalOrderAmount;
  // 成功订单金额
  private Double totalBudgetSuccessAmount;
  // 总提现金额
  private Double totalWithdrawalAmount;
  // 预计收益
  private Double totalIncomeAmount;
  // 钱包余额
  private Double totalAccountAmount;
  
  // 成交订单均价
  private Double budgetWithGoodsPriceAverPre;
  // 禁用字段
  @Deprecated
  private Double totalBudgetAmount;
  
  /**
   * Returns a boxed Double. Auto-unboxing a null value into a double throws NullPointerException.
   */
  public Double getTotalOrderAmount() {
    return totalOrderAmount;
  }
  
  public void setTotalOrderAmount(Double totalOrderAmount) {
    this.totalOrderAmount = totalOrderAmount;
  }
  
  public Double getTotalBudgetSuccessAmount() {
    return totalBudgetSuccessAmount;
  }
  
  public void setTotalBudgetSuccessAmount(Double totalBudgetSuccessAmount) {
    this.totalBudgetSuccessAmount = totalBudgetSuccessAmount;
  }
  
  public Double getTotalIncomeAmount() {
    return totalIncomeAmount;
  }
  
  public void setTotalIncomeAmount(Double totalIncomeAmount) {
    this.totalIncomeAmount = totalIncomeAmount;
  }
  
  public Double getTotalAccountAmount() {
    return totalAccountAmount;
  }
  
  public void setTotalAccountAmount(Double totalAccountAmount) {
    this.totalAccountAmount = totalAccountAmount;
  }
  
  public Double getBudgetWithGoodsPriceAverPre() {
    return budgetWithGoodsPriceAverPre;
  }
  
  public void setBudgetWithGoodsPriceAverPre(Double budgetWithGoodsPriceAverPre) {
    this.budgetWithGoodsPriceAverPre = budgetWithGoodsPriceAverPre;
  }
  
  /**
   * Still reads and writes the field. The annotation only produces compiler warnings at call
   * sites.
   */
  @Deprecated
  public Double getTotalBudgetAmount() {
    return totalBudgetAmount;
  }
  
  @Deprecated
  public void setTotalBudgetAmount(Double totalBudgetAmount) {
    this.totalBudgetAmount = totalBudgetAmount;
  }
  
  public int getUserId() {
    return userId;
  }
  
  public void setUserId(int userId) {
    this.userId = userId;
  }
  
  public Double getTotalWithdrawalAmount() {
    return totalWithdrawalAmount;
  }
  
  public void setTotalWithdrawalAmount(Double totalWithdrawalAmount) {
    this.totalWithdrawalAmount = totalWithdrawalAmount;
  }
  
  public int getVisitCount() {
    return visitCount;
  }
  
  public void setVisitCount(int visitCount) {
    this.visitCount = visitCount;
  }
  
  public int getOrderCount() {
    return orderCount;
  }
  
  public void setOrderCount(int orderCount) {
    this.orderCount = orderCount;
  }
  
}
