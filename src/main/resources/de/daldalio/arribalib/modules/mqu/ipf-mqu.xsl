<?xml version="1.0" encoding="UTF-8"?>
<!-- MQU print, first IPF stage (contract: see ui/right/ipf-cvp.xsl): the evaluation's state, the
	answers and the plan, then the plan's free texts from the print tab; with its balance box ticked
	an i:balance, which ui/right/balance.xsl turns into the balance part. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns:al="http://daldalio.de/ns/arribalib" xmlns:i="http://daldalio.de/ns/arriba/ipf"
	exclude-result-prefixes="al">

	<xsl:import href="../../ui/right/ipf-common.xsl"/>

	<xsl:template match="al:result">
		<xsl:variable name="print" select="/al:consultation/al:print"/>
		<xsl:variable name="state" select="al:misc[@name='mquState']"/>
		<i:heading><i:text key="evaluation"/></i:heading>
		<i:para><i:text key="state.{$state}"/></i:para>
		<i:table>
			<xsl:for-each select="al:data/al:mqMedication[normalize-space()]">
				<i:row>
					<i:cell><i:text key="data.mqMedication"/></i:cell>
					<i:cell><xsl:value-of select="."/></i:cell>
				</i:row>
			</xsl:for-each>
			<xsl:for-each select="al:data/*[not(self::al:mqMedication) and normalize-space() and . != 'NULL']">
				<i:row>
					<i:cell><i:text key="data.{local-name()}"/></i:cell>
					<i:cell><i:text key="{local-name()}.{.}"/></i:cell>
				</i:row>
			</xsl:for-each>
		</i:table>
		<xsl:for-each select="$print/al:diminuationScheme[al:line] | $print/al:discontinuationSyndromeSymptoms[al:line]
				| $print/al:selfMonitoringSymptoms[al:line]">
			<i:heading><i:text key="{local-name()}"/></i:heading>
			<xsl:for-each select="al:line">
				<i:para><xsl:value-of select="."/></i:para>
			</xsl:for-each>
		</xsl:for-each>
		<xsl:if test="$print/al:selfMeasureValues[normalize-space()] | $print/al:selfMeasureFrequency[normalize-space()]
				| $print/al:selfMeasureMonitoring[normalize-space()] | $print/al:followUp[normalize-space()]">
			<i:table>
				<xsl:for-each select="$print/al:selfMeasureValues[normalize-space()] | $print/al:selfMeasureFrequency[normalize-space()]
						| $print/al:selfMeasureMonitoring[normalize-space()] | $print/al:followUp[normalize-space()]">
					<i:row>
						<i:cell><i:text key="{local-name()}"/></i:cell>
						<i:cell><xsl:value-of select="."/></i:cell>
					</i:row>
				</xsl:for-each>
			</i:table>
		</xsl:if>
		<xsl:if test="$print/al:balance = 'true'">
			<i:balance><i:text key="state.{$state}"/></i:balance>
		</xsl:if>
	</xsl:template>
</xsl:stylesheet>
