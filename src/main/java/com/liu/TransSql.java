/*
 * Plain holder for one transaction's ID, SQL text, begin and commit times, and result.
 */
package com.liu;

public class TransSql
{
    public int transId=0;           //事务ID编号
    public String transSQL="";      //执行的SQL语句
    public String beginDT="";       //开始事务的时间
    public String commitDt="";      //提交事务的时间
    public String result="";
}
